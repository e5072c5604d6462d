package he

import wifi.beacon.Mcs

/**
 * HE (High Efficiency, 802.11ax) capabilities: the fixed fields and the MCS entries, one per
 * spatial stream, below 80 MHz and at 160 MHz (null when the element has none).
 */
data class HeCapabilities(
    val capabilities: HeCapabilitiesSet,
    val rxMcs: Array<Mcs>,
    val txMcs: Array<Mcs>,
    val rxMcs160MHz: Array<Mcs>?,
    val txMcs160MHz: Array<Mcs>?,
) {
    /** Number of spatial streams for receiving. */
    val rxSpatialStreams: Int = rxMcs.size

    /** Number of spatial streams for transmitting. */
    val txSpatialStreams: Int = txMcs.size

    /** Arrays are compared by content, as in EhtCapabilities. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeCapabilities) return false
        return capabilities == other.capabilities && rxMcs.contentEquals(other.rxMcs) &&
            txMcs.contentEquals(other.txMcs) && rxMcs160MHz.contentEquals(other.rxMcs160MHz) &&
            txMcs160MHz.contentEquals(other.txMcs160MHz)
    }

    override fun hashCode(): Int {
        var result = capabilities.hashCode()
        result = 31 * result + rxMcs.contentHashCode()
        result = 31 * result + txMcs.contentHashCode()
        result = 31 * result + (rxMcs160MHz?.contentHashCode() ?: 0)
        result = 31 * result + (txMcs160MHz?.contentHashCode() ?: 0)
        return result
    }
}
