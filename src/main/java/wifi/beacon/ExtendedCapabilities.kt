/*
 * Wraps a single BSS transition flag as a value object whose equality, hash and text all derive
 * from that flag alone, so two instances with the same flag are interchangeable.
 */
package wifi.beacon

class ExtendedCapabilities(val bssTransition: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ExtendedCapabilities
        return bssTransition == other.bssTransition
    }

    override fun hashCode(): Int {
        return bssTransition.hashCode()
    }

    override fun toString(): String {
        return "ExtendedCapabilities(bssTransition=$bssTransition)"
    }
}
