/*
 * Turns one CellInfoSource snapshot into a CellInformation by choosing a branch on the concrete
 * CellInfo type, running that technology's detectors over it and copying the values they resolved
 * into a CellInformation.Builder. For LTE and NR cells the SignalStrength then fills NR SS values
 * that are still empty. The ServiceState is consulted last, and only when no operator name was
 * found. Each extractor holds the values from its latest resolve pass, so a detector run and the
 * reads after it must stay paired; convert is synchronized so that concurrent calls cannot
 * interleave on these shared extractors.
 */
package app.cellular

import android.os.Build
import android.os.SystemClock
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.ServiceState
import android.telephony.SignalStrength
import app.cell.CellInfoSource
import app.theme3.CellSourceSet
import app.theme3.ServiceStateSource
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import indicator.CellSourceBase
import java.util.concurrent.TimeUnit

/**
 * Holds one extractor per input kind, and each is reused by every call to convert rather than
 * created per cell.
 */
class CellInfoConverter(
    private val cellInfoGsmSourceExtractor: ConsumptionTileConfig,
    private val cellInfoWcdmaSourceExtractor: ConsumptionChartConfig,
    private val cellInfoTdscdmaSourceExtractor: TdscdmaConfig,
    private val cellInfoLteSourceExtractor: ConsumptionScreenConfig,
    private val cellInfoNrRadioSourceExtractor: CellSourceConfig,
    private val signalStrengthNrRadioSourceExtractor: CellSourceSet,
    private val serviceStateRadioSourceExtractor: ServiceStateSource
) : CellSourceBase() {

    /**
     * CellInfo.timeStamp counts nanoseconds since boot, so the reading's age is subtracted from
     * the wall clock. Example: elapsedRealtimeNanos 9,000,000,000 and timeStamp 6,500,000,000 give
     * an age of 2,500 ms, so the result is currentTimeMillis minus 2,500.
     */
    private fun getTimestamp(ci: CellInfo): Long {
        val elapsedTimeSinceBoot = SystemClock.elapsedRealtimeNanos()

        val timeStampNanos = ci.timeStamp
        val timeDiff = elapsedTimeSinceBoot - timeStampNanos
        val timeDiffMillis = TimeUnit.NANOSECONDS.toMillis(timeDiff)

        return (System.currentTimeMillis() - timeDiffMillis).toLong()
    }

    private fun timestampOf(ci: CellInfo): Long {
        return getTimestamp(ci)
    }

    /**
     * All GSM detectors resolve against this cell first, and only then are the indicatorValue
     * fields read back from the extractor into the builder.
     */
    private fun CellInformation.Builder.setConfigs(cellInfoGsm: CellInfoGsm) {
        for (detector in cellInfoGsmSourceExtractor.items) {
            detector.resolve(cellInfoGsm)
        }
        setTimestamp(timestampOf(cellInfoGsm))
            .setRegistered(cellInfoGsm.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_2G)
            .setOperatorAlphaLong(cellInfoGsmSourceExtractor.indicatorValue30)
            .setMcc(cellInfoGsmSourceExtractor.indicatorValue18)
            .setMnc(cellInfoGsmSourceExtractor.indicatorValue19)
            .setCid(cellInfoGsmSourceExtractor.indicatorValue11?.toLong())
            .setLac(cellInfoGsmSourceExtractor.indicatorValue17)
            .setPsc(cellInfoGsmSourceExtractor.indicatorValue1)
            .setRssiDbm(cellInfoGsmSourceExtractor.indicatorValue3)
            .setServedSignal(cellInfoGsmSourceExtractor.indicatorValue5)
            .setTimingAdvance(cellInfoGsmSourceExtractor.indicatorValue8)
            .setDistanceFromCell(cellInfoGsmSourceExtractor.indicatorValue14)
    }

    /**
     * Same resolve-then-read pattern as GSM, but it also copies RNC, served quality and band.
     */
    private fun CellInformation.Builder.setConfigs(cellInfoWcdma: CellInfoWcdma) {
        for (detector in cellInfoWcdmaSourceExtractor.items) {
            detector.resolve(cellInfoWcdma)
        }
        setRegistered(cellInfoWcdma.isRegistered)
            .setTimestamp(timestampOf(cellInfoWcdma))
            .setTechnology(NetworkGeneration.GENERATION_3G)
            .setOperatorAlphaLong(cellInfoWcdmaSourceExtractor.indicatorValue30)
            .setMcc(cellInfoWcdmaSourceExtractor.indicatorValue18)
            .setMnc(cellInfoWcdmaSourceExtractor.indicatorValue19)
            .setCid(cellInfoWcdmaSourceExtractor.indicatorValue11?.toLong())
            .setLac(cellInfoWcdmaSourceExtractor.indicatorValue17)
            .setRssiDbm(cellInfoWcdmaSourceExtractor.indicatorValue3)
            .setRnc(cellInfoWcdmaSourceExtractor.indicatorValue2)
            .setPsc(cellInfoWcdmaSourceExtractor.indicatorValue1)
            .setServedSignal(cellInfoWcdmaSourceExtractor.indicatorValue5)
            .setServedQuality(cellInfoWcdmaSourceExtractor.indicatorValue4)
            .setBand(cellInfoWcdmaSourceExtractor.indicatorValue9)
    }

    /**
     * Runs the TD-SCDMA detectors, but copies only registration, timestamp and the 3G generation
     * into the builder.
     */
    private fun CellInformation.Builder.setConfigs(cellInfoTdscdma: CellInfoTdscdma) {
        for (detector in cellInfoTdscdmaSourceExtractor.items) {
            detector.resolve(cellInfoTdscdma)
        }
        setRegistered(cellInfoTdscdma.isRegistered)
            .setTimestamp(timestampOf(cellInfoTdscdma))
            .setTechnology(NetworkGeneration.GENERATION_3G)
    }

    /**
     * Copies the widest field set, including TAC, eNodeB, EARFCN, CQI, SNR, band and bandwidth,
     * all taken from values resolved by the loop above.
     */
    private fun CellInformation.Builder.setConfigs(cellInfoLte: CellInfoLte) {
        for (detector in cellInfoLteSourceExtractor.items) {
            detector.resolve(cellInfoLte)
        }
        setTimestamp(timestampOf(cellInfoLte))
            .setRegistered(cellInfoLte.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_4G)
            .setOperatorAlphaLong(cellInfoLteSourceExtractor.indicatorValue30)
            .setMcc(cellInfoLteSourceExtractor.indicatorValue18)
            .setMnc(cellInfoLteSourceExtractor.indicatorValue19)
            .setCid(cellInfoLteSourceExtractor.indicatorValue11?.toLong())
            .setTac(cellInfoLteSourceExtractor.indicatorValue7)
            .setENodeB(cellInfoLteSourceExtractor.indicatorValue15)
            .setCid4G(cellInfoLteSourceExtractor.indicatorValue12)
            .setEarfcn(cellInfoLteSourceExtractor.indicatorValue16)
            .setRssiDbm(cellInfoLteSourceExtractor.indicatorValue3)
            .setPci(cellInfoLteSourceExtractor.indicatorValue31)
            .setServedQuality(cellInfoLteSourceExtractor.indicatorValue4)
            .setCqi(cellInfoLteSourceExtractor.indicatorValue13)
            .setTimingAdvance(cellInfoLteSourceExtractor.indicatorValue8)
            .setDistanceFromCell(cellInfoLteSourceExtractor.indicatorValue14)
            .setSnr(cellInfoLteSourceExtractor.indicatorValue6)
            .setBand(cellInfoLteSourceExtractor.indicatorValue9)
            .setBandwidth(cellInfoLteSourceExtractor.indicatorValue10)
            .setServedSignal(cellInfoLteSourceExtractor.indicatorValue5)
    }

    /**
     * NR identity and signal values go to the dedicated Nr* setters, not to the generic CID, LAC
     * or RSSI fields used by the older technologies.
     */
    private fun CellInformation.Builder.setConfigs(cellInfoNr: CellInfoNr) {
        for (detector in cellInfoNrRadioSourceExtractor.items) {
            detector.resolve(cellInfoNr)
        }
        setTimestamp(timestampOf(cellInfoNr))
            .setRegistered(cellInfoNr.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_5G)
            .setOperatorAlphaLong(cellInfoNrRadioSourceExtractor.indicatorValue30)
            .setBand(cellInfoNrRadioSourceExtractor.indicatorValue9)
            .setMcc(cellInfoNrRadioSourceExtractor.indicatorValue18)
            .setMnc(cellInfoNrRadioSourceExtractor.indicatorValue19)
            .setNrCi(cellInfoNrRadioSourceExtractor.indicatorValue21)
            .setNrTac(cellInfoNrRadioSourceExtractor.indicatorValue29)
            .setNrCsiRsrp(cellInfoNrRadioSourceExtractor.indicatorValue22)
            .setNrCsiRsrq(cellInfoNrRadioSourceExtractor.indicatorValue23)
            .setNrCsiSinr(cellInfoNrRadioSourceExtractor.indicatorValue24)
            .setNrSsRsrp(cellInfoNrRadioSourceExtractor.indicatorValue26)
            .setNrSsRsrq(cellInfoNrRadioSourceExtractor.indicatorValue27)
            .setNrSsSinr(cellInfoNrRadioSourceExtractor.indicatorValue28)
            .setNrPci(cellInfoNrRadioSourceExtractor.indicatorValue25)
            .setNrArfcn(cellInfoNrRadioSourceExtractor.indicatorValue20)
    }

    /**
     * convert runs this after the cell-info overload, so values the cell info already set take
     * precedence. It also runs for LTE cells, which lets a SignalStrength add NR SS values next to
     * the LTE data.
     */
    private fun CellInformation.Builder.setConfigs(signalStrength: SignalStrength) {
        for (detector in signalStrengthNrRadioSourceExtractor.items) {
            detector.resolve(signalStrength)
        }
        // only fill the NR SS values the cell info itself did not provide
        if (getNrSsRsrp() == null) {
            setNrSsRsrp(signalStrengthNrRadioSourceExtractor.indicatorValue26)
        }
        if (getNrSsRsrq() == null) {
            setNrSsRsrq(signalStrengthNrRadioSourceExtractor.indicatorValue27)
        }
        if (getNrSsSinr() == null) {
            setNrSsSinr(signalStrengthNrRadioSourceExtractor.indicatorValue28)
        }
    }

    /**
     * Sets the operator name unconditionally. convert calls it only when the name is null or
     * blank, and the value resolved here may itself be null.
     */
    private fun CellInformation.Builder.setConfigs(serviceState: ServiceState) {
        for (detector in serviceStateRadioSourceExtractor.items) {
            detector.resolve(serviceState)
        }
        setOperatorAlphaLong(serviceStateRadioSourceExtractor.indicatorValue30)
    }

    @Synchronized
    fun convert(cellInfoSource: CellInfoSource): CellInformation {
        val networkType = cellInfoSource.networkType
        val cellInfo = cellInfoSource.cellInfo

        val builder = CellInformation.Builder(
            cellInfoSource.sourceType
        )

        // getCellConnectionStatus exists only from API 28, so older releases skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setSubscriptionId(cellInfo.cellConnectionStatus)
        }

        when {
            // There is no else branch, so a CellInfo of any other subtype gets no
            // technology-specific fields and no technology from this block.
            cellInfo is CellInfoGsm -> builder.setConfigs(cellInfo)
            cellInfo is CellInfoWcdma -> builder.setConfigs(cellInfo)
            // The SDK test comes first and short-circuits, so the type test against
            // CellInfoTdscdma, a class added in API 29, is never evaluated on older releases.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma ->
                builder.setConfigs(cellInfo)

            cellInfo is CellInfoLte -> {
                builder.setConfigs(cellInfo)
                // Only the LTE and NR branches get the SignalStrength pass, and a null
                // signalStrength skips it.
                cellInfoSource.signalStrength?.let { builder.setConfigs(it) }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
                builder.setConfigs(cellInfo)
                cellInfoSource.signalStrength?.let { builder.setConfigs(it) }
            }
        }


        // The network type is kept only if its generation is the same object as the technology set
        // by the branch. For example, an LTE cell (GENERATION_4G) paired with a network type of
        // another generation gets no network type.
        if (builder.getTechnology() === networkType.generation) {
            builder.setNetworkType(networkType)
        }

        return builder
            .apply {
                // This fallback runs after all other fields are set, so it fills only an operator
                // name the cell info left null or blank. For example, a blank name from the LTE
                // extractor is replaced by the service-state value.
                if (getOperatorAlphaLong().isNullOrBlank()) {
                    cellInfoSource.serviceState?.let { setConfigs(it) }
                }
            }
            .build()
    }
}
