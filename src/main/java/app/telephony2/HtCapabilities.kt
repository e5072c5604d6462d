package app.telephony2

import wifi.beacon.ChannelWidth

/**
 * HT (802.11n) capabilities: the supported widths, short GI at 20 and 40 MHz and the supported
 * MCS indexes.
 */
class HtCapabilities(
    val channelWidths: Array<ChannelWidth>,
    val shortGi20: Boolean,
    val shortGi40: Boolean,
    val mcsSet: Array<Int>,
) {
    /** HT MCS 0-31 come eight to a spatial stream: the highest one gives the stream count. */
    val spatialStreams: Int? = mcsSet.filter { it < 32 }.maxOrNull()?.let { it / 8 + 1 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HtCapabilities) return false
        return channelWidths.contentEquals(other.channelWidths) && shortGi20 == other.shortGi20 &&
            shortGi40 == other.shortGi40 && mcsSet.contentEquals(other.mcsSet)
    }

    override fun hashCode(): Int {
        var result = channelWidths.contentHashCode()
        result = 31 * result + shortGi20.hashCode()
        result = 31 * result + shortGi40.hashCode()
        result = 31 * result + mcsSet.contentHashCode()
        return result
    }
}
