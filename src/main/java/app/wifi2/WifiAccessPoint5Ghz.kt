/*
 * Models a 5 GHz access point whose channels set is filled once, during construction, from the 5
 * GHz group lookup keyed by its primary channel.
 */
package app.wifi2

import wifi.channels.JalveTia.groups5GHz

class WifiAccessPoint5Ghz(
    wifiScanResultItem: WifiScanResultItem,
    bandwidth: Int,
    channelNumber: Int,
    signalLevel: Int,
    frequency: Int,
    bssid: String?,
    ssid: String?,
    channelsList: Set<Int>,
) : WifiAccessPoint(
    wifiScanResultItem,
    bandwidth,
    channelNumber,
    signalLevel,
    frequency,
    bssid,
    ssid,
    channelsList,
) {

    override fun addChannels(channelsList: Set<Int>) {
        // For example, channel 36 in the scan list adds the whole group mapped to 36; a channel
        // that is unlisted or unmapped leaves channels empty.
        if (channelsList.contains(channelNumber)) {
            groups5GHz[channelNumber]?.let { channels.addAll(it) }
        }
    }

    override fun toString(): String =
        "WifiAccessPoint5GHz{ Bandwidth= $bandwidth, ChannelNumber= $channelNumber, SignalLevel= $signalLevel, Frequency= $frequency, BSSID= $bssid, SSID= $ssid}"

}
