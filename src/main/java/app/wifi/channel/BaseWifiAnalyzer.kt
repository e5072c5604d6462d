/*
 * Analyses Wi-Fi scan results of one standard to find neighbouring access points and the channels
 * they occupy. Subclasses supply channel numbering, frequencies, bandwidths and the set of
 * channels a scan result covers; this base class deduplicates results by BSSID, filters them by
 * RSSI and maps each candidate channel to the access points on it. getNumberOfFreeChannels and
 * getLeastInterferingAPs both go through buildInterferenceMap, which calls getAPs,
 * createChannelMap and toChannelEntry in that order. Scan-list parameters default to
 * cache.scanResults, evaluated at each call.
 */
package app.wifi.channel

import android.text.TextUtils
import android.util.Pair
import device.DeviceInfo
import app.wifi2.WifiAccessPoint
import app.wifi2.WifiScanResultItem
import app.network.WifiBandwidth
import wifi.scan.ScanResultWrapper
import java.util.regex.Pattern
import wifi.channels.JalveTia

/**
 * minRssi is the inclusive floor used by filterByMinRssi, and maxRssiDiff caps how far another
 * item's level may sit below the reference's in filterByMaxRssiDiff.
 */
abstract class BaseWifiAnalyzer(
    private val cache: DeviceInfo,
    channelsList: Set<Int>,
    private val standard: JalveTia.WifiStandard2,
    private val minRssi: Int,
    private val maxRssiDiff: Int
) {
    private val channels: Set<Int> = channelsList

    val channelsList: Set<Int>
        get() = channels

    abstract fun getOverlappingAPs(
        wifiScanResultItem: WifiScanResultItem
    ): List<WifiScanResultItem>

    abstract fun toChannelEntry(wifiScanResultItem: WifiScanResultItem): WifiAccessPoint?
    abstract fun getChannelNumber(wifiScanResultItem: WifiScanResultItem): Int?
    abstract fun getChannelFrequency(channelNumber: Int): Int?
    abstract fun getChannelBandwidth(frequency: Int): WifiBandwidth?
    abstract fun getMaxSameChannelRssi(wifiScanResultItem: WifiScanResultItem): Int?

    fun filterByMaxRssiDiff(
        wifiScanResultItems: List<WifiScanResultItem>,
        wifiScanResultItem: WifiScanResultItem
    ): List<WifiScanResultItem> {
        // Keeps items at most maxRssiDiff below the reference: with maxRssiDiff 10 and a reference
        // at -50, an item at -61 (gap 11) is dropped, and any stronger item has a negative gap and
        // is kept.
        return wifiScanResultItems.filter { wifiScanResultItem.level - it.level <= maxRssiDiff }
    }

    fun filterByMinRssi(
        wifiScanResultItems: List<WifiScanResultItem>
    ): List<WifiScanResultItem> {
        return wifiScanResultItems.filter { it.level >= minRssi }
    }

    // Keeps only the four middle octets of a well-formed BSSID.
    fun normalizeBssid(bssid: String?): String? {
        if (bssid != null) {
            // The pattern needs exactly six colon-separated hex pairs, so null, dash-separated or
            // shorter forms give null.
            if (Pattern.compile("^[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}:[A-Fa-f0-9]{2}$")
                    .matcher(bssid).matches()) {
                // The octets at indexes 1 to 4 are joined, so 0a:1b:2c:3d:4e:5f becomes
                // 1b:2c:3d:4e, and BSSIDs that differ only in the first or last octet compare
                // equal.
                return TextUtils.join(
                    ":",
                    bssid.split(":").subList(1, 5)
                )
            }
        }

        return null
    }

    fun isOtherBssid(wifiScanResultItem: WifiScanResultItem, bssid: String): Boolean {
        val second = normalizeBssid(bssid)
        // True only when bssid is well formed and its middle octets differ from the item's; an
        // item whose own BSSID is malformed normalises to null and therefore counts as other.
        return second != null && (second != normalizeBssid(wifiScanResultItem.bssid))
    }

    fun getAPs(
        ignoreBand: Boolean = false,
        wifiScanResultItems: List<WifiScanResultItem> = cache.scanResults
    ): List<WifiScanResultItem> {
        // Keeps only items of this analyzer's standard and the first item per key in scan order;
        // with ignoreBand the key is the middle-octet form, so items sharing those octets collapse
        // into one entry.
        return LinkedHashMap<String, WifiScanResultItem>().also {
            for (wifiScanResultItem in wifiScanResultItems) {
                val bssids: String? = if (ignoreBand)
                    normalizeBssid(wifiScanResultItem.bssid)
                else wifiScanResultItem.bssid

                // bssids.toString() turns a null key into the text "null", so with ignoreBand all
                // malformed BSSIDs share one slot and only the first is kept.
                if (standard == JalveTia.standardOf(wifiScanResultItem) &&
                    bssids.toString() !in it
                ) {
                    it.put(bssids.toString(), wifiScanResultItem)
                }
            }
        }.values.toList()
    }

    fun hasSimilarBssid(wifiScanResultItem: WifiScanResultItem): Boolean {
        val bssid: String = wifiScanResultItem.bssid
        val normalizedBssid = normalizeBssid(bssid)
        if (normalizedBssid == null) {
            return false
        } else {
            val scanResults = cache.scanResults

            return if (scanResults.isEmpty()) {
                false
            } else {
                for (other in scanResults) {
                    val otherNormalizedBssid = normalizeBssid(other.bssid)
                    // Another entry counts only if its full BSSID differs, ignoring case, while
                    // its middle four octets match, so an item never matches itself.
                    if (!bssid.equals(other.bssid, ignoreCase = true)
                        && normalizedBssid.equals(otherNormalizedBssid, ignoreCase = true)) {
                        return true
                    }
                }
                false
            }
        }
    }

    fun createChannelMap(wifiScanResultItem: WifiScanResultItem): Map<Int, MutableList<WifiScanResultItem>> {
        // The LinkedHashMap keeps channels in the order of the channels set, and
        // getLeastInterferingAPs relies on that order when it picks the first free channel.
        return LinkedHashMap<Int, MutableList<WifiScanResultItem>>().apply {
            val channelWidth = wifiScanResultItem.channelWidth
            if (channelWidth != null) {
                for (iterator in channels) {
                    val itBw = getChannelFrequency(iterator)?.let { f ->
                        getChannelBandwidth(f)
                    }
                    // A channel gets an empty list only when its frequency's bandwidth ordinal
                    // equals the item's channelWidth; channels with no frequency or bandwidth, or
                    // an item with null channelWidth, add no entries.
                    if (channelWidth == itBw?.ordinal) {
                        put(iterator, ArrayList())
                    }
                }
            }
        }
    }

    private fun buildInterferenceMap(
        wifiScanResultItem: WifiScanResultItem,
        wifiScanResultItems: List<WifiScanResultItem>
    ): Map<Int, MutableList<WifiScanResultItem>> {

        val deduplicateAPs = getAPs(false, wifiScanResultItems).toMutableList()
        val bssid = normalizeBssid(wifiScanResultItem.bssid)

        // Drops every AP whose middle octets match the reference's, the reference included; if the
        // reference BSSID is malformed, nothing is removed.
        deduplicateAPs.removeIf { AP ->
            return@removeIf if (bssid != null) {
                val otherBssid = normalizeBssid(AP.bssid)
                return@removeIf bssid.equals(otherBssid, ignoreCase = true)
            } else
                return@removeIf false
        }

        val channelMap = createChannelMap(wifiScanResultItem)

        for (AP in deduplicateAPs) {
            // Each AP is added to every one of its channels that has a slot in the map; other
            // channels are ignored, so a list stays empty when no remaining AP covers it.
            toChannelEntry(AP)?.channels?.forEach { cn ->
                channelMap[cn]?.add(AP)
            }
        }
        return channelMap
    }

    fun getNumberOfFreeChannels(
        wifiScanResultItem: WifiScanResultItem,
        wifiScanResultItems: List<WifiScanResultItem> = cache.scanResults
    ): Int {
        // Counts channels whose list stayed empty; the destructured second component is that AP
        // list, not an RSSI.
        return buildInterferenceMap(wifiScanResultItem, wifiScanResultItems).count { (_, maxSameChannelRssi) -> maxSameChannelRssi.isEmpty() }
    }

    // A free channel wins; otherwise the AP with the largest RSSI gap to this one.
    fun getLeastInterferingAPs(wifiScanResultItem: WifiScanResultItem,
                                           wifiScanResultItems: List<WifiScanResultItem> = cache.scanResults
    ): Pair<Int?, WifiScanResultItem?> {
        val interferenceMap = buildInterferenceMap(wifiScanResultItem, wifiScanResultItems)
        val channel = getChannelNumber(wifiScanResultItem)
        val channelEntries = channel?.let { interferenceMap[it] }
        // If the item's own channel has a slot with no AP on it, that channel is returned at once
        // with no AP.
        if (channelEntries != null && channelEntries.isEmpty()) {
            return Pair(channel, null)
        }
        var leastInterferingAp: WifiScanResultItem? = null
        var minRssiDiff: Int? = null
        for ((channels2, maxSameChannelRssi) in interferenceMap) {
            if (maxSameChannelRssi.isEmpty()) {
                // Otherwise the first empty channel in map order wins.
                return Pair(channels2, null)
            }
            for (ap in maxSameChannelRssi) {
                val currentRssiDiff: Int = wifiScanResultItem.level - ap.level
                // Keeps the AP with the largest level gap below the reference, and ties keep the
                // earlier one: with the reference at -40, APs at -70 and then -60 give gaps 30 and
                // 20, so -70 wins.
                if (minRssiDiff != null && currentRssiDiff <= minRssiDiff) {
                    continue
                }
                minRssiDiff = currentRssiDiff
                leastInterferingAp = ap
            }
        }
        if (leastInterferingAp != null) {
            // The channel returned is that AP's own channel number, not the map key it was found
            // under.
            return Pair(getChannelNumber(leastInterferingAp), leastInterferingAp)
        }
        // Reached only when the map is empty, for example when channelWidth is null; the item's
        // own channel may itself be null.
        return Pair(channel, null)
    }

    fun getStrongestOtherAp(wifiScanResultItem: WifiScanResultItem): WifiScanResultItem? {
        // getAPsWithSameSSID already leaves out entries sharing the reference's middle octets,
        // filterNot also drops any item equal to the reference, and the result is null when
        // nothing remains.
        return getAPsWithSameSSID(wifiScanResultItem).filterNot { it == wifiScanResultItem }.maxByOrNull { it.level }
    }

    fun getAPsWithSameSSID(
        wifiScanResultItem: WifiScanResultItem,
        wifiScanResultItems: List<WifiScanResultItem> = cache.scanResults
    ): List<WifiScanResultItem> {
        val SSID = wifiScanResultItem.ssid
        val bssid = normalizeBssid(wifiScanResultItem.bssid)
        val accessPointsWithSameSsid = LinkedHashMap<String, WifiScanResultItem>()
        // A malformed reference BSSID gives an empty list.
        if (bssid != null) {
            for (ap in wifiScanResultItems) {
                val normalizedBssid = normalizeBssid(ap.bssid)
                // The key check comes before the SSID check, and only same-SSID APs are stored, so
                // a later same-SSID AP is still taken when an earlier one with that key had
                // another SSID.
                if (!bssid.equals(normalizedBssid, ignoreCase = true) &&
                    !accessPointsWithSameSsid.containsKey(normalizedBssid)
                ) {
                    if (ap.ssid.equals(SSID, ignoreCase = true)) accessPointsWithSameSsid[normalizedBssid.toString()] = ap
                }
            }
        }
        return accessPointsWithSameSsid.values.toList()
    }

    companion object {
        fun findScanResult(wrapper: ScanResultWrapper, cache: DeviceInfo): WifiScanResultItem? {
            // Returns the first item whose SSID equals the wrapper's SSID with surrounding quotes
            // stripped and whose full BSSID matches, both ignoring case, or null when none does.
            return cache.scanResults
                .find {
                    (it.ssid.equals(stripQuotes(wrapper.SSID), ignoreCase = true)
                            && it.bssid.equals(wrapper.bssid, ignoreCase = true))
                }
        }

        fun stripQuotes(s: String?): String? {
            // Strips one pair of quotes only when both ends are quotes, so "\"net\"" becomes net;
            // null and unquoted text come back unchanged.
            return if (s?.startsWith("\"") == true && s.endsWith("\"")) {
                s.substring(1, s.length - 1)
            } else {
                s
            }
        }
    }
}
