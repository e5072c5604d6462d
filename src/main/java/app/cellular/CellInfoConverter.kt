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
 * There is one extractor per radio source. Each setConfigs runs the extractor's detectors and then
 * reads the results back from that same extractor.
 */
class CellInfoConverter(
    private val cellInfoGsmSourceExtractor: ConsumptionTileConfig,
    private val cellInfoWcdmaSourceExtractor: ConsumptionChartConfig,
    private val cellInfoTdscdmaSourceExtractor: TdscdmaSourceConfig,
    private val cellInfoLteSourceExtractor: ConsumptionScreenConfig,
    private val cellInfoNrRadioSourceExtractor: CellSourceConfig,
    private val signalStrengthNrRadioSourceExtractor: CellSourceSet,
    private val serviceStateRadioSourceExtractor: ServiceStateSource
) : CellSourceBase() {

    private fun getTimestamp(ci: CellInfo): Long {
        // This uses the same clock as CellInfo.getTimeStamp, nanoseconds since boot, so the
        // difference is the age of the cell info.
        val elapsedTimeSinceBoot = SystemClock.elapsedRealtimeNanos()

        val timeStampNanos = ci.timeStamp
        val timeDiff = elapsedTimeSinceBoot - timeStampNanos
        val timeDiffMillis = TimeUnit.NANOSECONDS.toMillis(timeDiff)

        return (System.currentTimeMillis() - timeDiffMillis / 1000.0).toLong()
    }

    private fun timestampOf(ci: CellInfo): Long {
        return getTimestamp(ci)
    }

    private fun CellInformation.Builder.setConfigs(cellInfoGsm: CellInfoGsm) {
        // The detectors must run before the extractor fields below are read, since those fields
        // come from this detection pass.
        for (detector in cellInfoGsmSourceExtractor.detectors) {
            detector.detect(cellInfoGsm)
        }
        setTimestamp(timestampOf(cellInfoGsm))
            .setRegistered(cellInfoGsm.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_2G)
            .setOperatorAlphaLong(cellInfoGsmSourceExtractor.operatorAlphaLong)
            .setMcc(cellInfoGsmSourceExtractor.mcc)
            .setMnc(cellInfoGsmSourceExtractor.mnc)
            .setCellId(cellInfoGsmSourceExtractor.cellId?.toLong())
            .setLac(cellInfoGsmSourceExtractor.lac)
            .setRac(cellInfoGsmSourceExtractor.rac)
            .setDbm(cellInfoGsmSourceExtractor.dbm)
            .setAsuLevel(cellInfoGsmSourceExtractor.asuLevel)
            .setTimingAdvance(cellInfoGsmSourceExtractor.timingAdvance)
            .setLevel(cellInfoGsmSourceExtractor.level)
    }

    private fun CellInformation.Builder.setConfigs(cellInfoWcdma: CellInfoWcdma) {
        for (detector in cellInfoWcdmaSourceExtractor.detectors) {
            detector.detect(cellInfoWcdma)
        }
        setRegistered(cellInfoWcdma.isRegistered)
            .setTimestamp(timestampOf(cellInfoWcdma))
            .setTechnology(NetworkGeneration.GENERATION_3G)
            .setOperatorAlphaLong(cellInfoWcdmaSourceExtractor.operatorAlphaLong)
            .setMcc(cellInfoWcdmaSourceExtractor.mcc)
            .setMnc(cellInfoWcdmaSourceExtractor.mnc)
            .setCellId(cellInfoWcdmaSourceExtractor.cellId?.toLong())
            .setLac(cellInfoWcdmaSourceExtractor.lac)
            .setDbm(cellInfoWcdmaSourceExtractor.dbm)
            .setRac(cellInfoWcdmaSourceExtractor.rac)
            .setPsc(cellInfoWcdmaSourceExtractor.psc)
            .setAsuLevel(cellInfoWcdmaSourceExtractor.asuLevel)
            .setSignalQuality(cellInfoWcdmaSourceExtractor.signalQuality)
            .setLevel(cellInfoWcdmaSourceExtractor.level)
    }

    private fun CellInformation.Builder.setConfigs(cellInfoTdscdma: CellInfoTdscdma) {
        for (detector in cellInfoTdscdmaSourceExtractor.detectors) {
            detector.detect(cellInfoTdscdma)
        }
        // TD-SCDMA sets no operator name here, so convert falls back to the service state for it.
        setRegistered(cellInfoTdscdma.isRegistered)
            .setTimestamp(timestampOf(cellInfoTdscdma))
            .setTechnology(NetworkGeneration.GENERATION_3G)
    }

    private fun CellInformation.Builder.setConfigs(cellInfoLte: CellInfoLte) {
        for (detector in cellInfoLteSourceExtractor.detectors) {
            detector.detect(cellInfoLte)
        }
        setTimestamp(timestampOf(cellInfoLte))
            .setRegistered(cellInfoLte.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_4G)
            .setOperatorAlphaLong(cellInfoLteSourceExtractor.operatorAlphaLong)
            .setMcc(cellInfoLteSourceExtractor.mcc)
            .setMnc(cellInfoLteSourceExtractor.mnc)
            .setCellId(cellInfoLteSourceExtractor.cellId?.toLong())
            .setTac(cellInfoLteSourceExtractor.tac)
            .setDbm(cellInfoLteSourceExtractor.dbm)
            .setAsuLevel(cellInfoLteSourceExtractor.asuLevel)
            .setSignalQuality(cellInfoLteSourceExtractor.signalQuality)
            .setEarfcn(cellInfoLteSourceExtractor.earfcn)
            .setRssi(cellInfoLteSourceExtractor.rssi)
            .setPci(cellInfoLteSourceExtractor.pci)
            .setRsrq(cellInfoLteSourceExtractor.rsrq)
            .setCqi(cellInfoLteSourceExtractor.cqi)
            .setTimingAdvance(cellInfoLteSourceExtractor.timingAdvance)
            .setRssnr(cellInfoLteSourceExtractor.rssnr)
            .setBand(cellInfoLteSourceExtractor.band)
            .setBandwidth(cellInfoLteSourceExtractor.bandwidth)
            .setRsrp(cellInfoLteSourceExtractor.rsrp)
            .setLevel(cellInfoLteSourceExtractor.level)
    }

    private fun CellInformation.Builder.setConfigs(cellInfoNr: CellInfoNr) {
        for (detector in cellInfoNrRadioSourceExtractor.detectors) {
            detector.detect(cellInfoNr)
        }
        setTimestamp(timestampOf(cellInfoNr))
            .setRegistered(cellInfoNr.isRegistered)
            .setTechnology(NetworkGeneration.GENERATION_5G)
            .setOperatorAlphaLong(cellInfoNrRadioSourceExtractor.operatorAlphaLong)
            .setBand(cellInfoNrRadioSourceExtractor.band)
            .setMcc(cellInfoNrRadioSourceExtractor.mcc)
            .setMnc(cellInfoNrRadioSourceExtractor.mnc)
            .setNrCi(cellInfoNrRadioSourceExtractor.nrCi)
            .setNrTac(cellInfoNrRadioSourceExtractor.nrTac)
            .setNrCsiRsrp(cellInfoNrRadioSourceExtractor.nrCsiRsrp)
            .setNrCsiRsrq(cellInfoNrRadioSourceExtractor.nrCsiRsrq)
            .setNrCsiSINR(cellInfoNrRadioSourceExtractor.nrCsiSINR)
            .setNrSsRsrp(cellInfoNrRadioSourceExtractor.nrSsRsrp)
            .setNrSsRsrq(cellInfoNrRadioSourceExtractor.nrSsRsrq)
            .setNrSsSINR(cellInfoNrRadioSourceExtractor.nrSsSINR)
            .setNrPci(cellInfoNrRadioSourceExtractor.nrPci)
            .setNrArfcn(cellInfoNrRadioSourceExtractor.nrArfcn)
            .setLevel(cellInfoNrRadioSourceExtractor.level)
    }

    private fun CellInformation.Builder.setConfigs(signalStrength: SignalStrength) {
        // For LTE and NR cells this runs after the cell's own setConfigs, so the null checks below
        // see the values that call already set.
        for (detector in signalStrengthNrRadioSourceExtractor.detectors) {
            detector.detect(signalStrength)
        }
        // only fill the NR SS values the cell info itself did not provide
        if (nrSsRsrp == null) {
            setNrSsRsrp(signalStrengthNrRadioSourceExtractor.nrSsRsrp)
        }
        if (nrSsRsrq == null) {
            setNrSsRsrq(signalStrengthNrRadioSourceExtractor.nrSsRsrq)
        }
        if (nrSsSINR == null) {
            setNrSsSINR(signalStrengthNrRadioSourceExtractor.nrSsSINR)
        }
    }

    private fun CellInformation.Builder.setConfigs(serviceState: ServiceState) {
        for (detector in serviceStateRadioSourceExtractor.detectors) {
            detector.detect(serviceState)
        }
        setOperatorAlphaLong(serviceStateRadioSourceExtractor.operatorAlphaLong)
    }

    /**
     * The extractors are shared across calls and hold the results of the current detection, so
     * conversions must not interleave.
     */
    @Synchronized
    fun convert(cellInfoSource: CellInfoSource): CellInformation {
        val networkType = cellInfoSource.networkType
        val cellInfo = cellInfoSource.cellInfo

        val builder = CellInformation.Builder(
            cellInfoSource.sourceType
        )

        // getCellConnectionStatus exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setSubscriptionId(cellInfo.cellConnectionStatus)
        }

        when {
            // There is no else branch. An unmatched CellInfo type gets only the source type, the
            // API 28 value above and the fallbacks below.
            cellInfo is CellInfoGsm -> builder.setConfigs(cellInfo)
            cellInfo is CellInfoWcdma -> builder.setConfigs(cellInfo)
            // The SDK check comes first, so CellInfoTdscdma, added in API 29, is never type-tested
            // on older releases.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma ->
                builder.setConfigs(cellInfo)

            cellInfo is CellInfoLte -> {
                builder.setConfigs(cellInfo)
                // Signal strength only fills NR SS values that are still unset after the cell's
                // own pass.
                builder.setConfigs(cellInfoSource.signalStrength)
            }

            // As with TD-SCDMA, CellInfoNr is only type-tested from API 29.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
                builder.setConfigs(cellInfo)
                builder.setConfigs(cellInfoSource.signalStrength)
            }
        }


        // The network type is kept only when its generation matches the technology set from the
        // cell type.
        if (builder.technology === networkType.generation) {
            builder.setNetworkType(networkType)
        }

        return builder
            .apply {
                // The service state is consulted only when the cell info gave no operator name or
                // a blank one.
                if (operatorAlphaLong.isNullOrBlank()) {
                    setConfigs(cellInfoSource.serviceState)
                }
            }
            .build()
    }
}
