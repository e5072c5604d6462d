/*
 * Vendor kinds whose code is the constant name, e.g. VINCI yields "VINCI".
 */
package app.telecom

enum class Vendor {
    LEGACY,
    VINCI,
    DEFAULT;

    val code: String
        get() = this.name

    companion object
}
