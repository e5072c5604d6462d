/*
 * Fills an EQRadioKpiPart from a list of RadioInformation. selectCandidates first picks a pair of
 * entries: on API 28 and above, the cells on subscription 1 and 2; otherwise a primary entry and
 * the first 5G entry. fillRadioKpi copies NR measurements from whichever of the pair is first
 * found on 5G. It works out the highest generation over the whole list. It then copies the
 * remaining cell fields from the first entry of the pair and hands the extended part to a shared
 * ExtendedKpiFiller.
 */
package app.monitor

import android.os.Build
import android.text.TextUtils
import cellular.band.NetworkGeneration
import cellular.band.NetworkType
import cellular.band.RadioInformation
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart
import com.v3d.equalcore.internal.plugin.RadioBandPlugin
import network.NetworkStatus

/**
 * An empty radioPlugins list turns off band filtering; primaryOnly narrows both the fallback
 * primary choice and which network states get cell fields.
 */
class RadioKpiFiller(
    private val radioPlugins: List<RadioBandPlugin>,
    private val primaryOnly: Boolean,
) {

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    fun fillRadioKpi(
        output: EQRadioKpiPart,
        radioInfos: List<RadioInformation>?,
    ): EQRadioKpiPart {
        // A null list leaves output untouched, while an empty list still runs through and changes
        // nothing.
        if (radioInfos == null) {
            return output
        }

        val candidates = selectCandidates(radioInfos)
        // The order matters: the first element is checked for 5G before the second.
        val candidateList = listOf(candidates.first, candidates.second)

        // find the first candidate with 5G technology
        candidateList.firstOrNull { c ->
            c?.cellInformation?.technology == NetworkGeneration.GENERATION_5G
        }
            ?.let { radioInfoFor5g ->
                radioInfoFor5g.cellInformation?.let { cellInfoFor5g ->
                    output.apply {
                        // These NR values may come from the second entry even when the first entry
                        // is not on 5G.
                        nrCi = cellInfoFor5g.nrCi
                        nrTac = cellInfoFor5g.nrTac
                        nrCsiRsrp = cellInfoFor5g.nrCsiRsrp
                        nrCsiRsrq = cellInfoFor5g.nrCsiRsrq
                        nrCsiSinr = cellInfoFor5g.nrCsiSinr
                        nrSsRsrp = cellInfoFor5g.nrSsRsrp
                        nrSsRsrq = cellInfoFor5g.nrSsRsrq
                        nrSsSinr = cellInfoFor5g.nrSsSinr
                        nrPci = cellInfoFor5g.nrPci
                        nrArfcn = cellInfoFor5g.nrArfcn
                    }
                }
            }

        // find the highest technology across all radio information
        val highestTechnology = radioInfos.mapNotNull { it.highestTechnology }.maxOrNull()

        // find the network type with highest generation
        var networkType = radioInfos
            .mapNotNull { it.networkType } // extract all network type
            .maxByOrNull { it.generation } // extract the network type with highest generation

        // keep the network type only if its generation is the highest technology or it is IWLAN
        networkType =
            if (networkType?.generation == highestTechnology ||
                networkType == NetworkType.NETWORK_TYPE_IWLAN
            ) {
                // For example, if the best network type is a 4G type but some entry reports a 5G
                // highest technology, the type is dropped to null unless it is IWLAN.
                networkType
            } else {
                null
            }

        // Without a first entry, only the NR fields set above are written.
        candidates.first?.let { radioInfo ->
            output.setTimestamp(radioInfo.timestamp)
            output.dataState = StateMapper.toConnectionState(radioInfo.dataStatus)
            output.netState = NetStateMapper.toNetState(radioInfo.networkStatus)

            radioInfo.cellInformation?.let { cellInfo ->
                output.setSource(CellInfoTypeMapper.toCellInfoType(cellInfo.source))

                // Timestamp, data state, net state and source are written either way; the cell
                // fields below are skipped only when primaryOnly is set and the net state is not
                // one of allowedNetStates.
                if (!(primaryOnly && !allowedNetStates.contains(output.netState))) {
                    var primaryNetworkType = networkType
                    var primaryTechnology = highestTechnology

                    // use the cell's own network type when on IWLAN or when not restricted to the primary
                    if ((networkType == NetworkType.NETWORK_TYPE_IWLAN) || !primaryOnly) {
                        primaryNetworkType = cellInfo.networkType
                        // The cell's network type generation wins, and the cell's technology is
                        // used only when that type is null.
                        primaryTechnology = primaryNetworkType?.generation ?: cellInfo.technology
                    }

                    output.setCid(cellInfo.cid?.toInt())
                    output.setLac(cellInfo.tacOrLac)
                    output.setRssiDbm(cellInfo.rssiDbm)
                    output.setRadioOperatorName(cellInfo.operatorAlphaLong)
                    output.setEarfcn(cellInfo.earfcn)
                    output.setDistanceFromCell(cellInfo.distanceFromCell)
                    output.setLteBandWidth(cellInfo.bandwidth)
                    output.nrState = radioInfo.nrState?.let { RestrictionMapper.mapState(it) }
                    // Values already set from the 5G entry are kept; the primary cell's values
                    // fill only the gaps.
                    output.nrSsRsrp = output.nrSsRsrp ?: cellInfo.nrSsRsrp
                    output.nrSsRsrq = output.nrSsRsrq ?: cellInfo.nrSsRsrq
                    output.nrSsSinr = output.nrSsSinr ?: cellInfo.nrSsSinr
                    output.setTimingAdvance(cellInfo.timingAdvance?.toDouble())
                    output.telephonyNetworkType = primaryNetworkType?.value

                    // MCC and MNC are set only when they are non-empty and all digits, so other
                    // values leave the field as it was.
                    cellInfo.mcc?.let {
                        if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                            output.setMcc(it.toInt())
                        }
                    }
                    cellInfo.mnc?.let {
                        if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                            output.setMnc(it.toInt())
                        }
                    }

                    cellInfo.band?.let { band ->
                        if (radioPlugins.isNotEmpty()) {
                            // A band is written if any plugin authorizes it; otherwise band and
                            // label stay unset.
                            val isAuthorizedBand = radioPlugins.any { plugin ->
                                plugin.getAuthorizedBands().contains(band)
                            }
                            if (isAuthorizedBand) {
                                output.setBand(band.index)
                                output.setBandLabel(band.name)
                            }
                        } else {
                            output.setBand(band.index)
                            output.setBandLabel(band.name)
                        }
                    }

                    output.technology = TechnologyMapper.toTechnology(
                        primaryNetworkType,
                        primaryTechnology,
                    )

                    // The extended part is rebuilt from its previous value and the same primary
                    // entry.
                    output.radioKpiPartExtended = extendedKpi.fill(
                        output.radioKpiPartExtended,
                        radioInfo,
                    )
                }
            }
        }

        return output
    }

    private fun selectCandidates(radioInfos: List<RadioInformation>): Pair<RadioInformation?, RadioInformation?> {
        // Below API 28, or when no cell has subscription 1, the code falls through to the
        // registered and 5G choice below.
        if (Build.VERSION.SDK_INT >= 28) {
            radioInfos.find { radioInfo ->
                radioInfo.cellInformation?.subscriptionId == 1
            }?.let { subscriptionOne ->
                if (Build.VERSION.SDK_INT >= 28) {
                    radioInfos.find { radioInfo ->
                        radioInfo.cellInformation?.subscriptionId == 2
                    }?.let { subscriptionTwo ->
                        return subscriptionOne to subscriptionTwo
                    }
                }
                // A missing subscription 2 still yields subscription 1 as the sole candidate.
                return subscriptionOne to null
            }
        }
        // when restricted to the primary, only a registered cell qualifies
        val primaryCandidate = radioInfos.firstOrNull { radioInfo ->
            !primaryOnly || radioInfo.cellInformation?.isRegistered == true
        }
        // find the first radio information with 5G technology
        val radioInfoFor5g = radioInfos.firstOrNull { radioInfo ->
            radioInfo.cellInformation?.technology == NetworkGeneration.GENERATION_5G
        }
        // Both elements can be the same entry when the primary one is itself on 5G.
        return primaryCandidate to radioInfoFor5g
    }

    companion object {
        private val allowedNetStates = listOf(
            NetworkStatus.EMERGENCY_ONLY,
            NetworkStatus.HOME_NETWORK,
            NetworkStatus.ROAMING_INTERNATIONAL,
            NetworkStatus.ROAMING_NATIONAL,
            NetworkStatus.ROAMING,
        )

        /**
         * One filler is shared by every RadioKpiFiller instance.
         */
        private val extendedKpi = ExtendedKpiFiller()
    }
}
