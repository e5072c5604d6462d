package app.telephony2

import wifi.beacon.ChannelWidth

/**
 * HT (802.11n) capabilities: the supported widths, short GI at 20 and 40 MHz and the supported
 * MCS indexes.
 */
class HtCapabilities(
    val supportedWidths: Array<ChannelWidth>,
    val shortGi20MHz: Boolean,
    val shortGi40MHz: Boolean,
    val supportedMcs: Array<Int>,
) {
    /** HT MCS 0-31 come eight to a spatial stream: the highest one gives the stream count. */
    val spatialStreams: Int? = supportedMcs.filter { it < 32 }.maxOrNull()?.let { it / 8 + 1 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HtCapabilities) return false
        return supportedWidths.contentEquals(other.supportedWidths) && shortGi20MHz == other.shortGi20MHz &&
            shortGi40MHz == other.shortGi40MHz && supportedMcs.contentEquals(other.supportedMcs)
    }

    override fun hashCode(): Int {
        var result = supportedWidths.contentHashCode()
        result = 31 * result + shortGi20MHz.hashCode()
        result = 31 * result + shortGi40MHz.hashCode()
        result = 31 * result + supportedMcs.contentHashCode()
        return result
    }
}
