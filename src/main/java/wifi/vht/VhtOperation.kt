package wifi.vht

import jalvetia.WifiFrequencies
import wifi.beacon.ChannelWidth
import wifi.beacon.FrequencyBand

/**
 * This class defines the essential and protocol setting of the AP operating in VHT mode, from
 * the information Element of VHT operation
 * @param channelWidth Channel width of VHT mode on this AP,
 * assigned from [ChannelWidth]'s value.
 * @param channelCenterSegment0 Channel center index for VHT mode on this AP, which to calculate
 * the frequency of the center of subcarriers.
 * @param channelCenterSegment1 Channel center for noncontiguous 80+80 MHz channel width.
 */
class VhtOperation (
        val channelWidth : ChannelWidth,
        val channelCenterSegment0: Int,
        val channelCenterSegment1: Int?
) {
    /** Frequency of the center of subcarriers */
    val frequencyCenterSegment0: Int = WifiFrequencies.INSTANCE.channelToFrequency(channelCenterSegment0)

    /** Frequency of the center for noncontiguous 80+80 MHz channel width. */
    val frequencyCenterSegment1: Int? =
            if (channelCenterSegment1 != null) {
                // Only a noncontiguous 80+80 MHz operation carries a second segment. Without one,
                // its frequency stays null and no channel is mapped.
                WifiFrequencies.INSTANCE.channelToFrequency(channelCenterSegment1)
            } else {
                null
            }

    /** Band of the frequency */
    val band: FrequencyBand = WifiFrequencies.INSTANCE.bandForFrequency(frequencyCenterSegment0)

    /** Minimum frequency of this VHT operation support. */
    val minimumFrequency: Int = frequencyCenterSegment0 - (channelWidth.bandwidth / 2)

    /** Maximum frequency of this VHT operation support. */
    val maximumFrequency: Int = frequencyCenterSegment0 + (channelWidth.bandwidth / 2)

    /**
     * Frequencies, band and limits are derived from the constructor values, but they are compared
     * here as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VhtOperation

        if (channelWidth != other.channelWidth) return false
        if (channelCenterSegment0 != other.channelCenterSegment0) return false
        if (channelCenterSegment1 != other.channelCenterSegment1) return false
        if (frequencyCenterSegment0 != other.frequencyCenterSegment0) return false
        if (frequencyCenterSegment1 != other.frequencyCenterSegment1) return false
        if (band != other.band) return false
        if (minimumFrequency != other.minimumFrequency) return false
        if (maximumFrequency != other.maximumFrequency) return false

        return true
    }

    /**
     * Keep in step with equals: every field compared there is mixed in here.
     */
    override fun hashCode(): Int {
        var result = channelWidth.hashCode()
        result = 31 * result + channelCenterSegment0
        // A null segment hashes as 0, so null and channel 0 share a hash but still differ in
        // equals.
        result = 31 * result + (channelCenterSegment1 ?: 0)
        result = 31 * result + frequencyCenterSegment0
        result = 31 * result + (frequencyCenterSegment1 ?: 0)
        result = 31 * result + band.hashCode()
        result = 31 * result + minimumFrequency
        result = 31 * result + maximumFrequency
        return result
    }

    override fun toString(): String {
        return "VhtOperation(channelWidth=$channelWidth, channelCenterSegment0=$channelCenterSegment0, channelCenterSegment1=$channelCenterSegment1, frequencyCenterSegment0=$frequencyCenterSegment0, frequencyCenterSegment1=$frequencyCenterSegment1, band=$band, minimumFrequency=$minimumFrequency, maximumFrequency=$maximumFrequency)"
    }


}
