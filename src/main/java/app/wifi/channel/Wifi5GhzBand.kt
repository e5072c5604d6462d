/*
 * Classifies 5 GHz scan results by channel and finds the access points that overlap a given
 * result. Channel numbers come from frequency in 5 MHz steps above 5000 MHz, and fixed frequencies
 * map to a bandwidth. getChannelInfos turns filtered scan results into access point entries.
 * getOverlappingAPs matches those entries on the queried item's channel, and getMaxSameChannelRssi
 * narrows that list to one channel and takes its strongest level. The channel set that limits
 * every filter comes from BaseWifiAnalyzer.
 */
package app.wifi.channel

import device.DeviceInfo
import app.network.WifiBandwidth
import app.wifi2.WifiAccessPoint
import app.wifi2.WifiAccessPoint5Ghz
import app.wifi2.WifiScanResultItem
import wifi.channels.JalveTia

/**
 * Passes the 5 GHz standard and the caller's cache, channel set and RSSI limits to
 * BaseWifiAnalyzer; channelsList, read by the methods below, comes from that base.
 */
class Wifi5GhzBand(
    wifiScanResultsCache: DeviceInfo,
    channelsList: Set<Int>,
    minRssi: Int,
    maxRssiDiff: Int
) : BaseWifiAnalyzer(
    wifiScanResultsCache,
    channelsList,
    JalveTia.WifiStandard2.STANDARD_5GHZ,
    minRssi,
    maxRssiDiff,
) {
    /**
     * Exact-match lookup keyed by frequency in MHz, not ordered by frequency; any frequency not
     * listed, including one between two keys, gives null.
     */
    override fun getChannelBandwidth(frequency: Int): WifiBandwidth?
            = when (frequency) {
        // Keys 4920 to 4980, 5040 to 5080, 5160 and 5170 lie below getChannelNumber's lower bound
        // of 5180, so these frequencies have a bandwidth here but a null channel number there.
        4920 -> WifiBandwidth.BANDWIDTH_20_MHZ
        4940 -> WifiBandwidth.BANDWIDTH_20_MHZ
        4960 -> WifiBandwidth.BANDWIDTH_20_MHZ
        4980 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5170 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5190 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5210 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5230 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5250 -> WifiBandwidth.BANDWIDTH_160_MHZ
        5270 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5290 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5180 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5200 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5220 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5240 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5260 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5280 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5300 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5320 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5310 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5340 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5510 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5530 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5550 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5570 -> WifiBandwidth.BANDWIDTH_160_MHZ
        5590 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5610 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5630 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5670 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5690 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5710 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5755 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5775 -> WifiBandwidth.BANDWIDTH_80_MHZ
        5795 -> WifiBandwidth.BANDWIDTH_40_MHZ
        5480 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5500 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5520 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5540 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5560 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5580 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5600 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5620 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5640 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5660 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5680 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5700 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5720 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5745 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5765 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5785 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5805 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5825 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5845 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5865 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5040 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5060 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5080 -> WifiBandwidth.BANDWIDTH_20_MHZ
        5160 -> WifiBandwidth.BANDWIDTH_20_MHZ
        else -> null
    }

    /**
     * Returns the strongest level among overlapping entries that share the queried item's channel,
     * or null when none does or the item's channel is not in channelsList.
     */
    override fun getMaxSameChannelRssi(wifiScanResultItem: WifiScanResultItem): Int? {
        val channelEntry = getOverlappingAPs(
            wifiScanResultItem = wifiScanResultItem
        )

        // The predicate keeps overlapping entries on the queried item's channel, and only when
        // that channel is in channelsList. A null channel number is never contained, which
        // gives an empty list.
        val bssidList = channelEntry.filter {
            channelsList.contains(
                getChannelNumber(
                    wifiScanResultItem = wifiScanResultItem
                )
            ) && getChannelNumber(wifiScanResultItem = it) ==
                getChannelNumber(wifiScanResultItem = wifiScanResultItem)
        }

        // Picks the entry with the highest level as an Int and returns its level; an empty list
        // gives null.
        return bssidList.maxByOrNull { it.level.toInt() }?.level
    }


    /**
     * Unlike toChannelEntry, this uses a local formula, so its number and the entry's channel
     * number can come from different sources.
     */
    override fun getChannelNumber(wifiScanResultItem: WifiScanResultItem): Int? {
        val frequency = JalveTia.getFrequency(wifiScanResultItem)
        // The range is 5180 to 5949 inclusive; 5180 gives (5180 - 5000) / 5 = 36, 5825 gives 165,
        // and integer division truncates, so 5182 also gives 36.
        if (5180 <= frequency && frequency < 5950) {
            return (frequency - 5000) / 5
        }
        return null
    }

    /**
     * Inverse of getChannelNumber for exact multiples, e.g. 36 gives 5000 + 180 = 5180; no range
     * check is made.
     */
    override fun getChannelFrequency(channelNumber: Int): Int {
        return (5000 + channelNumber * 5)
    }

    /**
     * Scans every entry from getChannelInfos whose channel set holds the queried item's channel,
     * and keeps results with another BSSID. Returns an empty list when the item has no channel
     * width.
     */
    override fun getOverlappingAPs(wifiScanResultItem: WifiScanResultItem): List<WifiScanResultItem> {
        val bandwidth = wifiScanResultItem.channelWidth?: return emptyList()

        val overlappingAPs = mutableListOf<WifiScanResultItem>()
        // A null entry can only come from a missing channel width, which the line above already
        // returns on.
        val ap = toChannelEntry(wifiScanResultItem)?: return emptyList()
        // The entry list is rebuilt from a fresh getAPs call on each invocation, so results follow
        // the cache's current state.
        val channelInfos = getChannelInfos().toMutableList()
        for (it in channelInfos) {
            // Matching is on the entry's whole channel set, so a wide entry covering the queried
            // channel counts even if its primary channel differs.
            if (it.channels.contains(ap.channelNumber)) {
                val result = it.wifiScanResultItem
                if (isOtherBssid(
                        wifiScanResultItem = wifiScanResultItem,
                        bssid = result.bssid)
                ) {
                    // The first match is taken once isOtherBssid holds against the queried item
                    // alone.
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
                                // Later matches are added only if isOtherBssid holds against at
                                // least one collected entry; this check stops the same result
                                // being added once per such entry.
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
        // Order follows getChannelInfos; the queried item itself is left out only through
        // isOtherBssid.
        return overlappingAPs
    }


    /**
     * Returns null when the item has no channel width. The channel comes from
     * JalveTia.frequencyToChannel, not from getChannelNumber.
     */
    override fun toChannelEntry(
        wifiScanResultItem: WifiScanResultItem
    ): WifiAccessPoint? {
        val bandwidth = wifiScanResultItem.channelWidth?: return null
        val frequency = JalveTia.getFrequency(wifiScanResultItem)
        val channelNumber = JalveTia.frequencyToChannel(frequency)
        return WifiAccessPoint5Ghz(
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
     * Builds access point entries for results whose JalveTia channel is in channelsList; results
     * without a channel width are dropped by toChannelEntry.
     */
    fun getChannelInfos(): List<WifiAccessPoint> {

        // ignoreBand = true asks getAPs for results across bands, so the channelsList test below
        // is what limits them to this band's channels.
        val filteredScanResults = getAPs(ignoreBand = true)
            .mapNotNull { scanResult ->
                val channelNumber = JalveTia.frequencyToChannel(
                    frequency = JalveTia.getFrequency(scanResult)
                )
                if (channelsList.contains(channelNumber)) {
                    scanResult
                } else null
            }
        // mapNotNull drops the nulls toChannelEntry returns for results with no channel width.
        return filteredScanResults.mapNotNull { toChannelEntry(wifiScanResultItem = it) }

    }


}
