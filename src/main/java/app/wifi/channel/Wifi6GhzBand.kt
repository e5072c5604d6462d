/*
 * Classifies 6 GHz scan results by channel and finds the access points that overlap a given
 * result. A channel index comes from frequency in 5 MHz steps above 5950 MHz, and each index maps
 * to a bandwidth by a fixed table. getChannelInfos turns filtered scan results into access point
 * entries. getOverlappingAPs matches those entries on the queried item's channel, and
 * getMaxSameChannelRssi narrows the matches to one channel and takes the strongest level. The
 * channel set behind every filter comes from BaseWifiAnalyzer.
 */
package app.wifi.channel

import device.DeviceInfo
import app.network.WifiBandwidth
import app.wifi2.WifiAccessPoint
import app.wifi2.WifiAccessPoint6Ghz
import app.wifi2.WifiScanResultItem
import wifi.channels.JalveTia

/**
 * Passes the 6 GHz standard with the cache, channel set and RSSI limits to BaseWifiAnalyzer, which
 * supplies channelsList.
 */
class Wifi6GhzBand(
    wifiScanResultsCache: DeviceInfo,
    channelsList: Set<Int>,
    minRssi: Int,
    maxRssiDiff: Int
) : BaseWifiAnalyzer(wifiScanResultsCache, channelsList, JalveTia.WifiStandard2.STANDARD_6GHZ, minRssi, maxRssiDiff) {

    /**
     * Accepts 5950 to 6419 inclusive; 5955 gives (5955 - 5950) / 5 = 1, 6415 gives 93, and 5950
     * gives 0. Anything outside gives null.
     */
    private fun getChannelIndex(frequency: Int): Int? {
        if (5950 <= frequency && frequency < 6420) {
            return (frequency - 5950) / 5
        }
        return null
    }

    /**
     * Looks up the index from getChannelIndex, so a frequency outside its range or an unlisted
     * index such as 0 or an even number gives null.
     */
    override fun getChannelBandwidth(frequency: Int): WifiBandwidth? {

        val channelIndex = getChannelIndex(frequency)
        return when {
            // Indices 1 to 93 in steps of 4 map to 20 MHz.
            channelIndex == 1 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 5 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 9 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 13 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 17 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 21 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 25 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 29 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 33 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 37 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 41 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 45 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 49 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 53 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 57 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 61 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 65 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 69 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 73 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 77 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 81 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 85 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 89 -> WifiBandwidth.BANDWIDTH_20_MHZ
            channelIndex == 93 -> WifiBandwidth.BANDWIDTH_20_MHZ
            // Indices 3 to 91 in steps of 8 map to 40 MHz.
            channelIndex == 3 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 11 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 19 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 27 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 35 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 43 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 51 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 59 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 67 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 75 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 83 -> WifiBandwidth.BANDWIDTH_40_MHZ
            channelIndex == 91 -> WifiBandwidth.BANDWIDTH_40_MHZ
            // Indices 7 to 87 in steps of 16 map to 80 MHz.
            channelIndex == 7 -> WifiBandwidth.BANDWIDTH_80_MHZ
            channelIndex == 23 -> WifiBandwidth.BANDWIDTH_80_MHZ
            channelIndex == 39 -> WifiBandwidth.BANDWIDTH_80_MHZ
            channelIndex == 55 -> WifiBandwidth.BANDWIDTH_80_MHZ
            channelIndex == 71 -> WifiBandwidth.BANDWIDTH_80_MHZ
            channelIndex == 87 -> WifiBandwidth.BANDWIDTH_80_MHZ
            // Only 15, 47 and 79, 32 apart, map to 160 MHz.
            channelIndex == 15 -> WifiBandwidth.BANDWIDTH_160_MHZ
            channelIndex == 47 -> WifiBandwidth.BANDWIDTH_160_MHZ
            channelIndex == 79 -> WifiBandwidth.BANDWIDTH_160_MHZ
            else -> null
        }
    }

    /**
     * Returns the strongest level among overlapping entries on the queried item's channel, or null
     * when no entry passes.
     */
    override fun getMaxSameChannelRssi(wifiScanResultItem: WifiScanResultItem) : Int? {
        val channelEntry = getOverlappingAPs(
            wifiScanResultItem = wifiScanResultItem
        )

        // The predicate keeps overlapping entries whose own channel is in channelsList and
        // equals the queried item's channel. A null index is never contained.
        val bssidList = channelEntry.filter {
            // Here the channelsList test applies to each candidate's own index, where the 5 GHz
            // version tests the queried item's channel instead.
            val channelNumber = getChannelNumber(wifiScanResultItem = it)
            channelsList.contains(channelNumber) &&
                channelNumber == getChannelNumber(
                    wifiScanResultItem = wifiScanResultItem
                )
        }

        // Takes the entry with the highest level as an Int and returns its level; an empty list
        // gives null.
        return bssidList.maxByOrNull { it.level.toInt() }?.level

    }

    override fun getChannelNumber(wifiScanResultItem: WifiScanResultItem): Int? {
        // Uses getChannelIndex, while toChannelEntry uses JalveTia.frequencyToChannel, so the two
        // channel numbers can come from different sources.
        return getChannelIndex(JalveTia.getFrequency(wifiScanResultItem))
    }

    override fun getChannelFrequency(channelNumber: Int): Int {
        // Inverse of getChannelIndex, e.g. 1 gives 5 + 5950 = 5955; no range check is made, so 0
        // gives 5950.
        return channelNumber * 5 + 5950
    }

    /**
     * Collects results from getChannelInfos whose channel set holds the queried item's channel and
     * whose BSSID differs by isOtherBssid. A missing channel width yields an empty list.
     */
    override fun getOverlappingAPs(wifiScanResultItem: WifiScanResultItem): List<WifiScanResultItem> {
        val bandwidth = wifiScanResultItem.channelWidth?: return emptyList()

        val overlappingAPs = mutableListOf<WifiScanResultItem>()
        // A null here only follows a missing channel width, already handled above.
        val ap = toChannelEntry(wifiScanResultItem)?: return emptyList()
        // Rebuilt through getAPs on every call, so results follow the cache at call time.
        val channelInfos = getChannelInfos().toMutableList()
        for (it in channelInfos) {
            // The whole channel set is tested, so a wide entry that covers the queried channel
            // matches even with a different primary channel.
            if (it.channels.contains(ap.channelNumber)) {
                val result = it.wifiScanResultItem
                if (isOtherBssid(
                        wifiScanResultItem = wifiScanResultItem,
                        bssid = result.bssid)
                ) {
                    // The first match needs isOtherBssid only against the queried item.
                    if (overlappingAPs.isEmpty()) {
                        overlappingAPs.add(result)
                    }
                    else {
                        // Iterate over a snapshot, the list grows inside the loop
                        overlappingAPs.toList().forEach { apInfoMutable ->
                            if (isOtherBssid(
                                    wifiScanResultItem = apInfoMutable,
                                    bssid = result.bssid
                                )) {
                                // Later matches also need isOtherBssid against at least one
                                // collected entry; without this check the same result could be
                                // added once per such entry.
                                if (overlappingAPs.contains(result).not()) {
                                    overlappingAPs.add(result)
                                }
                            }
                        }
                    }
                }
            }
        }
        channelInfos.remove(ap)
        // Order follows getChannelInfos; the queried item is excluded only through isOtherBssid.
        return overlappingAPs
    }


    /**
     * Returns null when the item has no channel width. The channel comes from
     * JalveTia.frequencyToChannel, not from getChannelIndex.
     */
    override fun toChannelEntry(
        wifiScanResultItem: WifiScanResultItem
    ): WifiAccessPoint? {
        val bandwidth = wifiScanResultItem.channelWidth?: return null
        val frequency = JalveTia.getFrequency(wifiScanResultItem)
        val channelNumber = JalveTia.frequencyToChannel(frequency)
        return WifiAccessPoint6Ghz(
            wifiScanResultItem = wifiScanResultItem,
            bandwidth = bandwidth,
            channelNumber = channelNumber,
            signalLevel = wifiScanResultItem.level,
            frequency = frequency,
            bssid = wifiScanResultItem.bssid,
            ssid = wifiScanResultItem.ssid,
            channelsList = channelsList
        )
    }

    /**
     * Keeps results whose JalveTia channel is in channelsList and converts them to entries;
     * results without a channel width are dropped.
     */
    fun getChannelInfos(): List<WifiAccessPoint> {

        // ignoreBand = true asks getAPs for results across bands, so the channelsList test below
        // limits them to this band's channels.
        val filteredScanResults = getAPs(ignoreBand = true)
            .mapNotNull { scanResult ->
                val channelNumber = JalveTia.frequencyToChannel(
                    frequency = JalveTia.getFrequency(scanResult)
                )
                if (channelsList.contains(channelNumber)) {
                    scanResult
                } else null
            }
        // mapNotNull drops the nulls toChannelEntry returns for missing channel widths.
        return filteredScanResults.mapNotNull { toChannelEntry(wifiScanResultItem = it) }
    }


}
