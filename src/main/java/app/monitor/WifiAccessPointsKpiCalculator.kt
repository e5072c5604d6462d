/*
 * Computes Wi-Fi channel and interference KPIs for the connected access point. fillWifiKpi builds
 * one analyzer per band from the configured thresholds, matches the connection to a scan result,
 * and picks the analyzer for that result's band. The chosen analyzer supplies the channel, overlap
 * and repeater figures, and the 2.4 and 5 GHz analyzers also supply AP counts for their bands.
 * With no Wi-Fi information or no matching scan result, the output is returned unchanged.
 */
package app.monitor

import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart
import device.DeviceInfo
import logging.Log2
import wifi.channels.JalveTia
import app.wifi.channel.BaseWifiAnalyzer
import app.wifi.channel.Channel24GhzAnalyzer
import app.wifi.channel.Wifi5GhzBand
import app.wifi.channel.Wifi6GhzBand
import app.wifi2.WifiInformation

class WifiAccessPointsKpiCalculator {

    companion object {
        private const val TAG = "ACME-WIFI"
    }

    /**
     * channelsList feeds only the 5 GHz analyzer, and the 5 GHz RSSI and SINR thresholds are also
     * reused for 6 GHz.
     */
    data class WifiConfiguration(
        val channelsList: Set<Int>,
        val rssi24GHzThreshold: Int,
        val rssi5GHzThreshold: Int,
        val sinr24GHzThreshold: Int,
        val sinr5GHzThreshold: Int
    ) {
        /**
         * Prints the fields under longer carrier-interference names.
         */
        override fun toString(): String =
            "Configuration(channelsList=$channelsList, carrierInterferenceRSSI24GHzThreshold=$rssi24GHzThreshold" +
                ", carrierInterferenceRSSI5GHzThreshold=$rssi5GHzThreshold, carrierInterferenceSINR24GHzThreshold=$sinr24GHzThreshold" +
                ", carrierInterferenceSINR5GHzThreshold=$sinr5GHzThreshold)"
    }

    fun fillWifiKpi(output: WifiAccessPointsKpiPart, wifi: WifiInformation?, configuration: WifiConfiguration): WifiAccessPointsKpiPart {
        if (wifi != null) {
            val connectivity = wifi.scanResultWrapper
            val deviceInfo = DeviceInfo.getInstance()
            val channel24 = Channel24GhzAnalyzer(deviceInfo, JalveTia.channels24, configuration.rssi24GHzThreshold, configuration.sinr24GHzThreshold)
            val channel5 = Wifi5GhzBand(deviceInfo, configuration.channelsList, configuration.rssi5GHzThreshold, configuration.sinr5GHzThreshold)
            // Starts as the 6 GHz analyzer; the band check below keeps it for 6 GHz and replaces
            // it for 2.4 or 5 GHz.
            var channelAnalyzer : BaseWifiAnalyzer = Wifi6GhzBand(deviceInfo, JalveTia.channels6, configuration.rssi5GHzThreshold, configuration.sinr5GHzThreshold)
            val network = BaseWifiAnalyzer.run {
                findScanResult(
                    connectivity,
                    deviceInfo
                )

            }
            // This is logged before the null check, so a failed match still shows in the verbose
            // log.
            Log2.verbose(TAG, "From " + connectivity + " to " + network)
            Log2.verbose(TAG, "ScanResults: " + deviceInfo.scanResults)
            network?.let {
                val standard = JalveTia.standardOf(network)
                when (standard) {
                    JalveTia.WifiStandard2.STANDARD_24GHZ -> channelAnalyzer = channel24
                    JalveTia.WifiStandard2.STANDARD_5GHZ -> channelAnalyzer = channel5
                    JalveTia.WifiStandard2.STANDARD_6GHZ -> Unit
                }
                val bestChannels = channelAnalyzer.getLeastInterferingAPs(network)
                val free = channelAnalyzer.getNumberOfFreeChannels(network)
                when (standard) {
                    // In each branch, the best channel falls back to the connected network's own
                    // channel when the first element is null. The margin is the network level
                    // minus the second element's level; for example, -50 and -70 give 20, and the
                    // margin is null when there is no second element.
                    JalveTia.WifiStandard2.STANDARD_24GHZ -> {
                        output.setNumberOfFree24GHzChannels(free)
                        output.setWifi24GHzBestChannel(bestChannels.first  ?: channelAnalyzer.getChannelNumber(network))
                        output.setWifi24GHzBestChannelMargin(bestChannels.second?.let { network.level - it.level } )
                    }

                    JalveTia.WifiStandard2.STANDARD_5GHZ -> {
                        output.setNumberOfFree5GHzChannels(free)
                        output.setWifi5GHzBestChannel(bestChannels.first  ?: channelAnalyzer.getChannelNumber(network))
                        output.setWifi5GHzBestChannelMargin(bestChannels.second?.let { network.level - it.level } )
                    }

                    JalveTia.WifiStandard2.STANDARD_6GHZ -> {
                        output.setNumberOfFree6GHzChannels(free)
                        output.setWifi6GHzBestChannel(bestChannels.first  ?: channelAnalyzer.getChannelNumber(network))
                        output.setWifi6GHzBestChannelMargin(bestChannels.second?.let { network.level - it.level } )
                    }
                }
                output.setDualBand(channelAnalyzer.hasSimilarBssid(network))
                val concurrent = channelAnalyzer.getOverlappingAPs(network)
                val overlaps = channelAnalyzer.getMaxSameChannelRssi(network)
                overlaps?.let {
                    output.setWifiBestConcurrentAccessPointSignalLevel(it)
                    // The margin is taken over the level from getMaxSameChannelRssi; for example,
                    // -55 against -65 gives 10. Both fields stay unset when that level is null.
                    output.setWorstInterfererMargin(network.level - it)
                }
                output.setWifiConcurrentAccessPoints(concurrent.size)
                // These AP counts come from the 2.4 and 5 GHz analyzers, whatever band the
                // connection uses.
                output.setAPs24GHz(channel24.getAPs(true).size)
                output.setAPs5GHz(channel5.getAPs(true).size)
                // Both interferer counts are subsets of the concurrent APs. One is filtered by the
                // level difference to the network and the other by a minimum level.
                output.setSINRInterferingAPs(channelAnalyzer.filterByMaxRssiDiff(concurrent, network).size)
                output.setRSSIInterferingAPs(channelAnalyzer.filterByMinRssi(concurrent).size)

                val repeaters = channelAnalyzer.getAPsWithSameSSID(network)
                val nearestRepeater = channelAnalyzer.getStrongestOtherAp(network)
                output.setRepeaters(repeaters.size)
                // The per-band repeater counts apply the chosen analyzer's same-SSID check to each
                // band's AP list.
                output.set24GHzRepeaters(channelAnalyzer.getAPsWithSameSSID(network, channel24.getAPs()).size)
                output.set5GHzRepeaters(channelAnalyzer.getAPsWithSameSSID(network, channel5.getAPs()).size)
                // Left unset when there is no other AP; otherwise it is the network level minus
                // that AP's level.
                nearestRepeater?.let { output.setBestRepeaterMargin(network.level - it.level) }
            }
        }
        return output
    }
}
