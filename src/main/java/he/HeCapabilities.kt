package he

import wifi.beacon.Mcs

/**
 * HE (High Efficiency, 802.11ax) capabilities: the fixed fields and the MCS entries, one per
 * spatial stream, below 80 MHz and at 160 MHz (null when the element has none).
 */
data class HeCapabilities(
    val capabilitiesSet: HeCapabilitiesSet,
    val rxMcs80: Array<Mcs>,
    val txMcs80: Array<Mcs>,
    val rxMcs160: Array<Mcs>?,
    val txMcs160: Array<Mcs>?,
) {
    /** Number of spatial streams for receiving. */
    val rxSpatialStreams: Int = rxMcs80.size

    /** Number of spatial streams for transmitting. */
    val txSpatialStreams: Int = txMcs80.size

    /** Arrays are compared by content, as in EhtCapabilities. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeCapabilities) return false
        return capabilitiesSet == other.capabilitiesSet && rxMcs80.contentEquals(other.rxMcs80) &&
            txMcs80.contentEquals(other.txMcs80) && rxMcs160.contentEquals(other.rxMcs160) &&
            txMcs160.contentEquals(other.txMcs160)
    }

    override fun hashCode(): Int {
        var result = capabilitiesSet.hashCode()
        result = 31 * result + rxMcs80.contentHashCode()
        result = 31 * result + txMcs80.contentHashCode()
        result = 31 * result + (rxMcs160?.contentHashCode() ?: 0)
        result = 31 * result + (txMcs160?.contentHashCode() ?: 0)
        return result
    }
}
