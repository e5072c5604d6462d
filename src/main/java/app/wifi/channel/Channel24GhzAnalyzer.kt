/*
 * Applies the base analysis to 2.4 GHz scan results, deriving channel numbers from frequency as (f
 * - 2407) / 5, with 2484 MHz as channel 14. Scan results become WifiAccessPoint24Ghz entries; 40
 * MHz entries on channels 3 and 11 are passed to every entry, and overlap is found by checking
 * whose channel set contains the reference's channel number.
 */
package app.wifi.channel

import device.DeviceInfo
import app.wifi2.WifiAccessPoint
import app.wifi2.WifiAccessPoint24Ghz
import app.wifi2.WifiScanResultItem
import app.network.WifiBandwidth
import wifi.channels.JalveTia

internal class Channel24GhzAnalyzer(
    wifiScanResultsCache: DeviceInfo,
    channelsList: Set<Int>,
    minRssi: Int,
    maxRssiDiff: Int
) : BaseWifiAnalyzer(
    wifiScanResultsCache,
    channelsList,
    JalveTia.WifiStandard2.STANDARD_24GHZ,
    minRssi,
    maxRssiDiff
) {

    override fun toChannelEntry(wifiScanResultItem: WifiScanResultItem): WifiAccessPoint? {
        // Gives null when the item has no channelWidth; otherwise builds the entry from the item's
        // frequency, its derived channel and the configured channel list.
        return wifiScanResultItem.channelWidth?.let {
            val frequency = JalveTia.getFrequency(wifiScanResultItem)
            WifiAccessPoint24Ghz(
                wifiScanResultItem,
                it,
                JalveTia.frequencyToChannel(frequency),
                wifiScanResultItem.level,
                frequency,
                wifiScanResultItem.bssid,
                wifiScanResultItem.ssid,
                this.channelsList
            )
        }
    }

    fun collectChannelEntries(): List<WifiAccessPoint?> {
        val accessPointList = ArrayList<WifiAccessPoint?>()
        val fourty24Wifis = LinkedHashMap<Int, WifiAccessPoint?>()

        // Uses band-agnostic deduplication, so items sharing middle octets yield one entry, and
        // items on channels outside channelsList are skipped.
        for (it in getAPs(true)) {
            val frequency = JalveTia.getFrequency(it)
            val channelNumber = JalveTia.frequencyToChannel(frequency)
            if (channelsList.contains(channelNumber)) {
                val accessPoint = toChannelEntry(it)
                if (accessPoint != null) {
                    accessPointList.add(accessPoint)
                    // Only 40 MHz entries on channels 3 and 11 are recorded, and a later entry on
                    // the same channel replaces an earlier one.
                    if ((channelNumber == 3 || channelNumber == 11) &&
                        accessPoint.bandwidth == WifiBandwidth.BANDWIDTH_40_MHZ.ordinal
                        ) {
                        fourty24Wifis.put(channelNumber, accessPoint)
                    }
                }
            }
        }

        // This pass must come after the loop so that every entry receives the complete map of 40
        // MHz entries.
        accessPointList.forEach {
            it?.addMultiBandwidthChannels(fourty24Wifis)
        }

        return accessPointList
    }

    public override fun getOverlappingAPs(wifiScanResultItem: WifiScanResultItem): List<WifiScanResultItem> {
        val result = ArrayList<WifiScanResultItem>()
        wifiScanResultItem.channelWidth ?: return result
        val accessPoint = toChannelEntry(wifiScanResultItem) ?: return result
        val channelEntries = collectChannelEntries().toMutableList()

        for (channelEntry in channelEntries) {
            // An entry overlaps when its channel set contains the reference's channel number.
            if (channelEntry?.channels?.contains(accessPoint.channelNumber) == true) {
                val currentBssid = channelEntry.wifiScanResultItem.bssid
                if (isOtherBssid(wifiScanResultItem, currentBssid)) {
                    // The first other-BSSID entry is added directly; later ones are added only if
                    // their middle octets differ from at least one result already held and the
                    // item is not yet present.
                    if (result.isEmpty()) {
                        result.add(channelEntry.wifiScanResultItem)
                        continue
                    }
                    for (listEntry in result.toList()) {
                        if (isOtherBssid(listEntry, currentBssid) &&
                            !result.contains(channelEntry.wifiScanResultItem)
                        ) {
                            result.add(channelEntry.wifiScanResultItem)
                        }
                    }
                }
            }
        }
        channelEntries.remove(accessPoint)
        return result
    }

    /**
     * Returns the strongest level among the filtered overlapping APs, or null when none remain.
     */
    override fun getMaxSameChannelRssi(wifiScanResultItem: WifiScanResultItem): Int? {
        return getOverlappingAPs(wifiScanResultItem)    // same frequency, same channel, other BSSID
            .filter {
                it.frequency == wifiScanResultItem.frequency
                        && JalveTia.frequencyToChannel(wifiScanResultItem.frequency) ==
                        JalveTia.frequencyToChannel(it.frequency)
                        && isOtherBssid(wifiScanResultItem, it.bssid)
            }.maxOfOrNull { it.level }
    }

    override fun getChannelNumber(wifiScanResultItem: WifiScanResultItem): Int? {
        // A frequency of 2437 gives (2437 - 2407) / 5 = 6; 2484 maps to 14, and anything above
        // 2484 gives null.
        val channelNumber = JalveTia.getFrequency(wifiScanResultItem)
        return if (channelNumber == 2484) 14
        else {
            if (channelNumber < 2484) (channelNumber - 2407) / 5
            else null
        }
    }

    override fun getChannelFrequency(channelNumber: Int): Int? {
        return if (channelNumber == 14) 2484
        else {
            // This reverses getChannelNumber: channel 6 gives 2437 and 14 gives 2484, while
            // channels of 16 or more give null.
            if (channelNumber <= 15 ) (channelNumber * 5) + 2407
            else null
        }
    }

    override fun getChannelBandwidth(frequency: Int): WifiBandwidth? {
        // Every frequency from 2412 to 2484 MHz reports 20 MHz, so createChannelMap keeps channels
        // only for items whose channelWidth equals that ordinal.
        return if (frequency in 2412..2484) WifiBandwidth.BANDWIDTH_20_MHZ
               else null
    }
 }
