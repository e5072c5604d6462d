/*
 * Declares an internal Formatter that holds a single l<String?> value.
 */
package app.format2

import x00.l

internal class StringFormatter internal constructor(
    private val string: l<String?>
) : Formatter
