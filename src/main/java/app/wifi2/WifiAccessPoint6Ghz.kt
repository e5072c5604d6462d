/*
 * Models a 6 GHz access point whose channels set is filled once, during construction, from the
 * wide channel group lookup keyed by its primary channel.
 */
package app.wifi2

import wifi.channels.JalveTia.wideChannelGroups

class WifiAccessPoint6Ghz(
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
        // Called from the base class init, so it may use only state the base has already set, such
        // as channelNumber and channels.
        if (channelsList.contains(channelNumber)) {
            wideChannelGroups[channelNumber]?.let { channels.addAll(it) }
        }
    }

    override fun toString(): String =
        "WifiAccessPoint6GHz{ Bandwidth= $bandwidth, ChannelNumber= $channelNumber, SignalLevel= $signalLevel, Frequency= $frequency, BSSID= $bssid, SSID= $ssid}"

}
