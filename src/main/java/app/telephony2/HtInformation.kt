package app.telephony2

import jalvetia.WifiFrequencies
import wifi.beacon.ChannelWidth
import wifi.beacon.FrequencyBand

/**
 * HT (802.11n) operation: the primary channel, the secondary channel offset (1 above, 3 below,
 * 0 none) and the width it gives.
 */
data class HtInformation(
    val primaryChannel: Int,
    val secondaryChannelOffset: Int,
    val channelWidth: ChannelWidth,
) {
    val primaryFrequency: Int = WifiFrequencies.INSTANCE.channelToFrequency(primaryChannel)

    /** The centre of the channel in use: a 40 MHz channel spreads 10 MHz towards its secondary. */
    private val centerFrequency: Int = when {
        channelWidth != ChannelWidth.CHANNEL_WIDTH_40_MHZ -> primaryFrequency
        secondaryChannelOffset == 3 -> primaryFrequency - 10
        else -> primaryFrequency + 10
    }

    val band: FrequencyBand = WifiFrequencies.INSTANCE.bandForFrequency(primaryFrequency)

    val minimumFrequency: Int = centerFrequency - channelWidth.bandwidth / 2

    val maximumFrequency: Int = centerFrequency + channelWidth.bandwidth / 2
}
