/*
 * Models a 2.4 GHz access point whose inherited channels set is filled from a 2.4 GHz group lookup
 * keyed by its primary channel. addMultiBandwidthChannels can later replace that set with a
 * grouping chosen from the channels seen in a scan.
 */
package app.wifi2

import app.network.WifiChannel
import wifi.channels.JalveTia.buildChannelGroups
import wifi.channels.JalveTia.groups24GHz

class WifiAccessPoint24Ghz(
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
        // Runs from the base constructor. If channelNumber is missing from the scan list or has no
        // map entry, channels stays empty.
        if (channelsList.contains(channelNumber)) {
            groups24GHz[channelNumber]?.let { channels.addAll(it) }
        }
    }

    override fun addMultiBandwidthChannels(multipleBandwidthChannels: Map<Int, Any?>) {
        // Clearing first makes the new groups replace the old ones rather than merge with them.
        channels.clear()
        // Only the map keys matter: the presence of the channel 3 and channel 11 ordinals picks
        // the grouping. The values are ignored and channelsList is not checked again.
        buildChannelGroups(
            multipleBandwidthChannels.containsKey(WifiChannel.CHANNEL_3.ordinal),
            multipleBandwidthChannels.containsKey(WifiChannel.CHANNEL_11.ordinal)
        )[channelNumber]?.let { channels.addAll(it) }
    }

    override fun toString(): String =
        "WifiAccessPoint24Ghz{ Bandwidth= $bandwidth, ChannelNumber= $channelNumber, SignalLevel= $signalLevel, Frequency= $frequency, BSSID= $bssid, SSID= $ssid}"

}
