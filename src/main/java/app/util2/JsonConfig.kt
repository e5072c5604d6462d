/*
 * Shared kotlinx Json instance that tolerates unknown keys and loosely formatted input.
 */
package app.util2

import kotlinx.serialization.json.Json

val jsonConfig = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
    allowStructuredMapKeys = true
}
