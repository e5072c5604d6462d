/*
 * Availability flag with a nullable options list whose elements are untyped.
 */
package app.roaming

data class PushOptionsModel(
    val available: Boolean,
    val options: List<*>?
)
