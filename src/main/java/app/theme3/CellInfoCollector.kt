package app.theme3

import android.telephony.SignalStrength
import android.telephony.gsm.GsmCellLocation
import app.cell.CellLocationSource
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import indicator.CellSourceBase

/**
 * Each fill step runs an extractor's detectors first and then reads that extractor's properties.
 * The detect calls must stay before those reads, or the builder gets values from the previous
 * call.
 */
class CellInfoCollector(
    private val cellLocationGsmSourceExtractor: GsmCellLocationExtractor,
    private val cellLocationWcdmaSourceExtractor: WcdmaCellLocationExtractor,
    private val cellLocationLteSourceExtractor: ThemeColorsLight,
    private val signalStrengthGsmSourceExtractor: GsmSignalStrengthExtractor,
    private val signalStrengthWcdmaSourceExtractor: WcdmaSignalStrengthExtractor,
    private val signalStrengthLteSourceExtractor: ThemeTypography,
    private val signalStrengthNrRadioSourceExtractor: CellSourceSet,
    private val telephonyManagerSourceExtractor: TelephonyManagerExtractor,
    private val serviceStateRadioSourceExtractor: ServiceStateSource,
) : CellSourceBase() {

    /**
     * WCDMA adds psc, rnc and servedQuality, on top of the cid, lac and signal fields that GSM
     * also sets.
     */
    private fun CellInformation.Builder.fillWcdmaFields(gsm: GsmCellLocation, strength: SignalStrength) {
        cellLocationWcdmaSourceExtractor.detectors.forEach { it.detect(gsm) }
        signalStrengthWcdmaSourceExtractor.detectors.forEach { it.detect(strength) }
        // The cid is widened to Long, and a null cid stays null.
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationWcdmaSourceExtractor.cid?.toLong())
            .setLac(cellLocationWcdmaSourceExtractor.lac)
            .setPsc(cellLocationWcdmaSourceExtractor.psc)
            .setRnc(cellLocationWcdmaSourceExtractor.rnc)
            .setRssiDbm(signalStrengthWcdmaSourceExtractor.rssiDbm)
            .setServedSignal(signalStrengthWcdmaSourceExtractor.servedSignal)
            .setServedQuality((signalStrengthWcdmaSourceExtractor.servedQuality))
    }

    private fun CellInformation.Builder.fillGsmFields(gsm: GsmCellLocation, strength: SignalStrength) {
        cellLocationGsmSourceExtractor.detectors.forEach { it.detect(gsm) }
        signalStrengthGsmSourceExtractor.detectors.forEach { it.detect(strength) }
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationGsmSourceExtractor.cid?.toLong())
            .setLac(cellLocationGsmSourceExtractor.lac)
            .setRssiDbm(signalStrengthGsmSourceExtractor.rssiDbm)
            .setServedSignal(signalStrengthGsmSourceExtractor.servedSignal)
    }

    private fun CellInformation.Builder.fillLteFields(gsm: GsmCellLocation, strength: SignalStrength) {
        cellLocationLteSourceExtractor.detectors.forEach { it.detect(gsm) }
        signalStrengthLteSourceExtractor.detectors.forEach { it.detect(strength) }
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationLteSourceExtractor.cid?.toLong())
            .setTac(cellLocationLteSourceExtractor.tac)
            .setENodeB(cellLocationLteSourceExtractor.eNodeB)
            .setCid4G(cellLocationLteSourceExtractor.cid4G)
            .setRssiDbm(signalStrengthLteSourceExtractor.rssiDbm)
            .setServedSignal(signalStrengthLteSourceExtractor.servedSignal)
            .setServedQuality(signalStrengthLteSourceExtractor.servedQuality)
            .setCqi(signalStrengthLteSourceExtractor.cqi)
            .setSnr(signalStrengthLteSourceExtractor.snr)
    }

    /**
     * The NR values come only from signal strength, so no cell location is needed here.
     */
    private fun CellInformation.Builder.fillNrFields(strength: SignalStrength) {
        signalStrengthNrRadioSourceExtractor.detectors.forEach { it.detect(strength) }
        // For 4G this timestamp replaces the one set by the LTE fill.
        setTimestamp(System.currentTimeMillis())
            .setNrSsRsrp(signalStrengthNrRadioSourceExtractor.indicatorValue26)
            .setNrSsRsrq(signalStrengthNrRadioSourceExtractor.indicatorValue27)
            .setNrSsSinr(signalStrengthNrRadioSourceExtractor.indicatorValue28)
    }

    /**
     * Every snapshot is marked registered and gets MCC, MNC, technology and operator name. Radio
     * fields are added only for a GsmCellLocation in 2G, 3G or 4G.
     */
    override fun buildSnapshot(source: CellLocationSource): CellInformation {
        val builder = CellInformation.Builder(source.sourceType)
            .setRegistered(true)

        val code = source.networkOperator
        telephonyManagerSourceExtractor.detectors.forEach { it.detect(code) }
        builder.setMcc(telephonyManagerSourceExtractor.mcc).setMnc(telephonyManagerSourceExtractor.mnc)
            .setTechnology(source.networkGeneration)
        serviceStateRadioSourceExtractor.detectors.forEach { it.detect(source.serviceState) }
        builder.setOperatorAlphaLong(serviceStateRadioSourceExtractor.operatorAlphaLong)

        // Any cell location that is not a GsmCellLocation, including null, leaves only the common
        // fields set.
        when (val cellLocation = source.cellLocation) {
            is GsmCellLocation -> {
                val signalStrength = source.signalStrength
                when (source.networkGeneration) {
                    NetworkGeneration.GENERATION_2G -> {
                        builder.fillGsmFields(cellLocation, signalStrength)
                    }

                    NetworkGeneration.GENERATION_3G -> {
                        builder.fillWcdmaFields(cellLocation, signalStrength)
                    }

                    NetworkGeneration.GENERATION_4G -> {
                        builder.fillLteFields(cellLocation, signalStrength)
                        // A 4G snapshot also carries NR signal values read from the same
                        // SignalStrength.
                        builder.fillNrFields(signalStrength)
                    }

                    NetworkGeneration.GENERATION_UNKNOWN -> {
                    }

                    // 5G adds no radio fields, even with a GsmCellLocation present.
                    NetworkGeneration.GENERATION_5G -> {
                    }
                }
            }

            else -> {
            }
        }

        return builder.build()
    }

}
