/*
 * Maps each Bundle key to its getString text; non-string or missing values become "null".
 */
package app.util2

import android.os.Bundle

fun Bundle.toStringMap(): Map<String, String> = keySet().associateWith { "${getString(it)}" }
