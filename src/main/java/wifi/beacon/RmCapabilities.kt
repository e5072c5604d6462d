/*
 * Wraps a single neighbor report flag as a value object whose equality, hash and text all derive
 * from that flag alone.
 */
package wifi.beacon

class RmCapabilities(val neighborReport: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RmCapabilities
        return neighborReport == other.neighborReport
    }

    override fun hashCode(): Int {
        return neighborReport.hashCode()
    }

    override fun toString(): String {
        return "RmCapabilities(neighborReport=$neighborReport)"
    }
}
