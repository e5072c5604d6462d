/*
 * Holds EHT capability data: the supported channel widths, optional PHY capabilities, and receive
 * and transmit MCS arrays per width. The 80 MHz arrays are required, while the 160 and 320 MHz
 * arrays may be null. Because the properties are arrays, the generated data class equality would
 * compare them by reference. For that reason, equals and hashCode are overridden to compare
 * contents instead.
 */
package wifi.eht

import wifi.beacon.ChannelWidth
import wifi.beacon.Mcs

/**
 * EHT (Extremely High Throughput, 802.11be) capabilities.
 */
data class EhtCapabilities(
    val supportedWidths: Array<ChannelWidth>,
    val phyCapabilities: PhyCapabilities?,
    val rxMcs80MHz: Array<Mcs>,
    val txMcs80MHz: Array<Mcs>,
    val rxMcs160MHz: Array<Mcs>?,
    val txMcs160MHz: Array<Mcs>?,
    val rxMcs320MHz: Array<Mcs>?,
    val txMcs320MHz: Array<Mcs>?,
) {
    /**
     * Arrays must match element by element in the same order. For the nullable arrays, two nulls
     * count as equal, but null against an empty array does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EhtCapabilities) return false

        if (!supportedWidths.contentEquals(other.supportedWidths)) return false
        if (phyCapabilities != other.phyCapabilities) return false
        if (!rxMcs80MHz.contentEquals(other.rxMcs80MHz)) return false
        if (!txMcs80MHz.contentEquals(other.txMcs80MHz)) return false
        if (!rxMcs160MHz.contentEquals(other.rxMcs160MHz)) return false
        if (!txMcs160MHz.contentEquals(other.txMcs160MHz)) return false
        if (!rxMcs320MHz.contentEquals(other.rxMcs320MHz)) return false
        if (!txMcs320MHz.contentEquals(other.txMcs320MHz)) return false

        return true
    }

    /**
     * Fields are combined in the same order as in equals, with a multiplier of 31 and 0 for null,
     * so instances that are equal by content hash alike.
     */
    override fun hashCode(): Int {
        var result = supportedWidths.contentHashCode()
        result = 31 * result + (phyCapabilities?.hashCode() ?: 0)
        result = 31 * result + rxMcs80MHz.contentHashCode()
        result = 31 * result + txMcs80MHz.contentHashCode()
        result = 31 * result + (rxMcs160MHz?.contentHashCode() ?: 0)
        result = 31 * result + (txMcs160MHz?.contentHashCode() ?: 0)
        result = 31 * result + (rxMcs320MHz?.contentHashCode() ?: 0)
        result = 31 * result + (txMcs320MHz?.contentHashCode() ?: 0)
        return result
    }
}
