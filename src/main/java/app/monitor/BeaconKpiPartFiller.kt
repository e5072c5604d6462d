/*
 * Copies beacon details and scan-result flags from a WifiInformation snapshot into a
 * BeaconKpiPart, changing the object it is given and returning that same object. The beacon block
 * copies most fields as they are, reduces rate, width and MCS lists to a single minimum or
 * maximum, and estimates a top PHY speed for each Wi-Fi generation through the McsTables lookups.
 * The scan-result block runs on its own, so either block can fill fields while the other is
 * skipped. When an input or nested element is null, the assignment either writes null or, if a
 * whole block is skipped, leaves output's existing value in place.
 */
package app.monitor

import app.wifi2.WifiInformation
import com.v3d.android.library.wifi.wifi.model.beacon.McsTables
import com.v3d.android.library.wifi.wifi.model.beacon.WifiStandard
import com.v3d.equalcore.internal.kpi.part.BeaconKpiPart
import kotlin.math.roundToInt

class BeaconKpiPartFiller {
    fun fillKpiPart(output: BeaconKpiPart, wifiInformation: WifiInformation?): BeaconKpiPart {
        wifiInformation?.beacon?.let { beacon ->
            val vendorSpecific = beacon.vendorSpecifics.firstOrNull()
            output.timestamp = beacon.timestamp
            output.ssid = beacon.ssid
            output.stationCount = beacon.bssLoad?.stationCount
            // Scales the fraction to a percentage rounded to two decimals, for example 0.4567
            // becomes 4567.0, rounds to 4567, and ends as 45.67.
            output.channelUtilization = beacon.bssLoad?.let {
                (it.channelUtilization * 100.0 * 100).roundToInt() / 100.0
            }
            // Picks the lowest rate, which is null for an empty list; the !! throws if any entry's
            // rate is null.
            output.minimumBasicRate = beacon.rates.basicRates.minByOrNull { it.rate!! }?.rate
            output.minimumSupportedRate =
                beacon.rates.supportedRates.minByOrNull { it.rate!! }?.rate
            output.setRmSupported(beacon.rmCapabilities?.neighborReport)
            output.bssTransition = beacon.extendedCapabilities?.bssTransition
            // Stores the widest advertised HT channel width, or null when the list is empty.
            output.htMaximumSupportedChannelWidth =
                beacon.htCapabilities?.channelWidths?.maxOfOrNull { it.bandwidth!! }
            output.htMcs = beacon.htCapabilities?.mcsSet?.maxOrNull()
            output.htPrimaryChannel = beacon.htInformation?.primaryChannel
            output.htSecondaryChannelOffset = beacon.htInformation?.secondaryChannelOffset
            output.htShortGi20MHz = beacon.htCapabilities?.shortGi20
            output.htShortGi40MHz = beacon.htCapabilities?.shortGi40
            output.vhtMaximumSupportedChannelWidth =
                beacon.vhtCapabilities?.supportedWidths?.maxOfOrNull { it.bandwidth!! }
            // Each MCS map entry contributes its value, and the highest value is stored; a null
            // value throws because of the !!.
            output.vhtRxMcs = beacon.vhtCapabilities?.rxMcs?.maxOfOrNull { it.value!! }
            output.vhtTxMcs = beacon.vhtCapabilities?.txMcs?.maxOfOrNull { it.value!! }
            output.vhtSuBeamformerCapable = beacon.vhtCapabilities?.suSupported
            output.vhtMuBeamformerCapable = beacon.vhtCapabilities?.muSupported
            output.vhtChannelWidth = beacon.vhtOperation?.channelWidth?.bandwidth
            output.vhtChannelCenterSegment0 = beacon.vhtOperation?.channelCenterSegment0
            output.vhtChannelCenterSegment1 = beacon.vhtOperation?.channelCenterSegment1
            output.vhtShortGi80MHz = beacon.vhtCapabilities?.shortGi80MHz
            output.vhtShortGi160MHz = beacon.vhtCapabilities?.shortGi160MHz
            output.heSupported40MHzIn2_4GHz = beacon.heCapabilities?.capabilitiesSet?.phyCapabilities?.supported40MHzIn2_4GHz
            output.heSupported40_80MHzIn5GHz = beacon.heCapabilities?.capabilitiesSet?.phyCapabilities?.supported40_80MHzIn5GHz
            output.heSupported160MHzIn5GHz = beacon.heCapabilities?.capabilitiesSet?.phyCapabilities?.supported160MHzIn5GHz
            output.heSupported160_80_80MHzIn5GHz = beacon.heCapabilities?.capabilitiesSet?.phyCapabilities?.supported160_80_80MHzIn5GHz
            output.heRxMcs80 = beacon.heCapabilities?.rxMcs80?.maxOfOrNull { it.value!! }
            output.heTxMcs80 = beacon.heCapabilities?.txMcs80?.maxOfOrNull { it.value!! }
            output.heRxMcs160 = beacon.heCapabilities?.rxMcs160?.maxOfOrNull { it.value!! }
            output.heTxMcs160 = beacon.heCapabilities?.txMcs160?.maxOfOrNull { it.value!! }
            output.heSuBeamformerCapable =
                beacon.heCapabilities?.capabilitiesSet?.suBeamformerCapable
            output.heMuBeamformerCapable =
                beacon.heCapabilities?.capabilitiesSet?.muBeamformerCapable
            output.maximumSpatialStreamsRx = beacon.maximumRxSpatialStreams
            output.maximumSpatialStreamsTx = beacon.maximumTxSpatialStreams
            // Uses the first and last entries in the list's own order; no sorting happens here.
            output.lowerChannelUsed = beacon.channelsUsed?.firstOrNull()
            output.upperChannelUsed = beacon.channelsUsed?.lastOrNull()
            output.wpsVersion = vendorSpecific?.wpsVersion
            output.deviceName = vendorSpecific?.deviceName
            output.modelName = vendorSpecific?.model
            output.modelNumber = vendorSpecific?.modelNumber
            output.manufacturer = vendorSpecific?.manufacturer
            output.informationElementsAvailable = beacon.informationElementsAvailable
            output.frequency = beacon.htInformation?.primaryFrequency
            // Stores the enum position, so reordering the band enum changes the stored numbers.
            output.frequencyBand = beacon.band?.ordinal
            output.minimumFrequency = beacon.minimumFrequency
            output.maximumFrequency = beacon.maximumFrequency
            output.vhtCenterFrequency0 = beacon.vhtOperation?.frequencyCenterSegment0
            output.vhtCenterFrequency1 = beacon.vhtOperation?.frequencyCenterSegment1
            // Takes the fastest rate tagged 802.11b; if no rate has that tag, null is passed.
            output.set80211bSpeed(beacon.rates.rates.filter { it.standard == WifiStandard.WIFI_STANDARD_B }
                    .maxByOrNull { it.rate!! }?.rate)
            output.set80211gSpeed(beacon.rates.rates.filter { it.standard == WifiStandard.WIFI_STANDARD_G }
                    .maxByOrNull { it.rate!! }?.rate)
            // Uses the last MCS and last channel width, with no spatial-stream count. A null
            // lookup result stays null, and any other result is multiplied by 1000.
            output.set80211nSpeed(McsTables.HtMcsTable.getPhyRate(
                mcs = beacon.htCapabilities?.mcsSet?.lastOrNull(),
                spatialStreams = null,
                channelWidth = beacon.htCapabilities?.channelWidths?.lastOrNull()
            )?.times(1000))
            // Uses the value of the last rx MCS entry as the MCS and the number of entries as the
            // spatial-stream count, with the last supported width.
            output.set80211acSpeed(McsTables.VhtMcsTable.getPhyRate(
                beacon.vhtCapabilities?.rxMcs?.lastOrNull()?.value,
                beacon.vhtCapabilities?.rxMcs?.size,
                beacon.vhtCapabilities?.supportedWidths?.lastOrNull()
            )?.times(1000))
            // The HE MCS map is chosen from the VHT operating channel width
            output.set80211axSpeed(if (beacon.vhtOperation?.channelWidth?.bandwidth ?: 0 > 80) {
                    // For example, a VHT operating width of 160 selects the 160 MHz map, while 80
                    // stays with the 80 MHz map.
                    beacon.heCapabilities?.rxMcs160
                } else {
                    // A missing VHT operation or width counts as 0, so the 80 MHz map is used.
                    beacon.heCapabilities?.rxMcs80
                }.let {
                    // Passes the chosen map's last value and size, but still takes the channel
                    // width from the VHT capabilities rather than the HE element.
                    McsTables.HeMcsTable.getPhyRate(
                        it?.lastOrNull()?.value,
                        it?.size,
                        beacon.vhtCapabilities?.supportedWidths?.lastOrNull()
                    )
                }?.times(1000))
            // Widest EHT MCS map that is present
            output.set80211beSpeed(beacon.ehtCapabilities?.let {
                (it.rxMcs320MHz ?: it.rxMcs160MHz ?: it.rxMcs80MHz)
            }.let {
                // Tries the 320 MHz map first, then 160 and then 80. Its last value and entry
                // count go to the lookup with the widest EHT supported width, so if all three maps
                // are missing, null arguments are passed.
                McsTables.EhtMcsTable.getPhyRate(
                    it?.lastOrNull()?.value,
                    it?.size,
                    beacon.ehtCapabilities?.supportedWidths?.lastOrNull()
                )
            }?.times(1000))
            output.ehtSupported320MhzIn6Ghz =
                beacon.ehtCapabilities?.phyCapabilities?.channelWidthSet?.supported320MHzIn6GHz
            output.ehtSuCapable = beacon.ehtCapabilities?.phyCapabilities?.suSupported
            output.ehtMuCapable80Mhz = beacon.ehtCapabilities?.phyCapabilities?.muSupported80MHz
            output.ehtMuCapable160Mhz = beacon.ehtCapabilities?.phyCapabilities?.muSupported160MHz
            output.ehtMuCapable320Mhz = beacon.ehtCapabilities?.phyCapabilities?.muSupported320MHz
            output.ehtMuPpdu4xEhtLtf08Gi = beacon.ehtCapabilities?.phyCapabilities?.shortGI08us
            output.ehtSupportedMcs14 = beacon.ehtCapabilities?.phyCapabilities?.mcs14Supported
            output.ehtSupportedMcs15 = beacon.ehtCapabilities?.phyCapabilities?.mcs15Supported
            // Each EHT map is reduced to its highest MCS value on its own, so a map that is absent
            // gives null without affecting the other widths.
            output.ehtRxMcs80Mhz = beacon.ehtCapabilities?.rxMcs80MHz?.maxOfOrNull { it.value!! }
            output.ehtTxMcs80Mhz = beacon.ehtCapabilities?.txMcs80MHz?.maxOfOrNull { it.value!! }
            output.ehtRxMcs160Mhz = beacon.ehtCapabilities?.rxMcs160MHz?.maxOfOrNull { it.value!! }
            output.ehtTxMcs160Mhz = beacon.ehtCapabilities?.txMcs160MHz?.maxOfOrNull { it.value!! }
            output.ehtRxMcs320Mhz = beacon.ehtCapabilities?.rxMcs320MHz?.maxOfOrNull { it.value!! }
            output.ehtTxMcs320Mhz = beacon.ehtCapabilities?.txMcs320MHz?.maxOfOrNull { it.value!! }
            output.ehtMloSupportedEmlsr = beacon.multiLink?.emlsrSupported
            output.ehtMloSupportedEmlmr = beacon.multiLink?.emlmrSupported
            output.ehtMloMaximumNumberOfSimultaneousLinks = beacon.multiLink?.simultaneousLinks
        }
        // Runs even when the beacon is missing, so these three fields can be filled for a snapshot
        // that has only a scan result.
        wifiInformation?.currentScanResult?.let {
            output.capabilities = it.capabilities
            output.passpointNetwork = it.isPasspointNetwork
            output.is80211mcResponder = it.is80211mcResponder
        }
        // The caller's object is returned, so the argument and the result are the same instance.
        return output
    }
}
