/*
 * Builds one CellInformation snapshot from a CellLocationSource by running extractor sets over the
 * telephony objects and copying their indicator values into a builder. Every snapshot is marked
 * registered and gets the MCC and MNC from the network operator code, the network generation, and
 * the long operator name from the service state. Radio fields are added only when the cell
 * location is a GsmCellLocation, and they are picked by generation: 2G, 3G or 4G, with 4G adding
 * NR signal values too. Each step resolves all items of a set first and reads that set's indicator
 * values only afterwards.
 */
package app.theme3

import android.telephony.SignalStrength
import android.telephony.gsm.GsmCellLocation
import app.cell.CellLocationSource
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import indicator.CellSourceBase

class CellInfoCollector(
    private val cellLocationGsmSourceExtractor: CellLocationSet,
    private val cellLocationWcdmaSourceExtractor: CellInfoSourceSet,
    private val cellLocationLteSourceExtractor: ThemeColorsLight,
    private val signalStrengthGsmSourceExtractor: GsmSignalSourceSet,
    private val signalStrengthWcdmaSourceExtractor: SignalStrengthSourceSet,
    private val signalStrengthLteSourceExtractor: ThemeTypography,
    private val signalStrengthNrRadioSourceExtractor: CellSourceSet,
    private val telephonyManagerSourceExtractor: MccMncSourceSet,
    private val serviceStateRadioSourceExtractor: ServiceStateSource,
) : CellSourceBase() {

    private fun CellInformation.Builder.fillWcdmaFields(gsm: GsmCellLocation, strength: SignalStrength?) {
        // The chain below reads the sets' indicator values only after every item has been resolved
        // against this snapshot's location and signal strength.
        cellLocationWcdmaSourceExtractor.items.forEach { it.resolve(gsm) }
        signalStrengthWcdmaSourceExtractor.items.forEach { it.resolve(strength) }
        // The timestamp is taken after extraction, so it marks when the fields were read; the cell
        // id is widened to Long, and a null stays null.
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationWcdmaSourceExtractor.indicatorValue11?.toLong())
            .setLac(cellLocationWcdmaSourceExtractor.indicatorValue17)
            .setPsc(cellLocationWcdmaSourceExtractor.indicatorValue1)
            .setRnc(cellLocationWcdmaSourceExtractor.indicatorValue2)
            .setRssiDbm(signalStrengthWcdmaSourceExtractor.indicatorValue3)
            .setServedSignal(signalStrengthWcdmaSourceExtractor.indicatorValue5)
            .setServedQuality((signalStrengthWcdmaSourceExtractor.indicatorValue4))
    }

    /**
     * The 2G variant sets only cell id, area code, RSSI and served signal, so GSM snapshots carry
     * no PSC, RNC or quality values.
     */
    private fun CellInformation.Builder.fillGsmFields(gsm: GsmCellLocation, strength: SignalStrength?) {
        cellLocationGsmSourceExtractor.items.forEach { it.resolve(gsm) }
        signalStrengthGsmSourceExtractor.items.forEach { it.resolve(strength) }
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationGsmSourceExtractor.indicatorValue11?.toLong())
            .setLac(cellLocationGsmSourceExtractor.indicatorValue17)
            .setRssiDbm(signalStrengthGsmSourceExtractor.indicatorValue3)
            .setServedSignal(signalStrengthGsmSourceExtractor.indicatorValue5)
    }

    /**
     * The LTE variant reads from the same GsmCellLocation argument as the other generations and
     * adds tracking area, eNodeB, 4G cell id, CQI and SNR to the common signal fields.
     */
    private fun CellInformation.Builder.fillLteFields(gsm: GsmCellLocation, strength: SignalStrength?) {
        cellLocationLteSourceExtractor.items.forEach { it.resolve(gsm) }
        signalStrengthLteSourceExtractor.items.forEach { it.resolve(strength) }
        setTimestamp(System.currentTimeMillis())
            .setCid(cellLocationLteSourceExtractor.indicatorValue11?.toLong())
            .setTac(cellLocationLteSourceExtractor.indicatorValue7)
            .setENodeB(cellLocationLteSourceExtractor.indicatorValue15)
            .setCid4G(cellLocationLteSourceExtractor.indicatorValue12)
            .setRssiDbm(signalStrengthLteSourceExtractor.indicatorValue3)
            .setServedSignal(signalStrengthLteSourceExtractor.indicatorValue5)
            .setServedQuality(signalStrengthLteSourceExtractor.indicatorValue4)
            .setCqi(signalStrengthLteSourceExtractor.indicatorValue13)
            .setSnr(signalStrengthLteSourceExtractor.indicatorValue6)
    }

    /**
     * NR values come only from the signal strength, since no location is passed; for 4G this runs
     * after the LTE fill, so its setTimestamp call comes after the LTE one.
     */
    private fun CellInformation.Builder.fillNrFields(strength: SignalStrength?) {
        signalStrengthNrRadioSourceExtractor.items.forEach { it.resolve(strength) }
        setTimestamp(System.currentTimeMillis())
            .setNrSsRsrp(signalStrengthNrRadioSourceExtractor.indicatorValue26)
            .setNrSsRsrq(signalStrengthNrRadioSourceExtractor.indicatorValue27)
            .setNrSsSinr(signalStrengthNrRadioSourceExtractor.indicatorValue28)
    }

    override fun buildSnapshot(source: CellLocationSource): CellInformation {
        // The source type is fixed when the builder is created; registered is set true for every
        // snapshot, including those with no GSM location.
        val builder = CellInformation.Builder(source.getSourceType())
            .setRegistered(true)

        val code = source.networkOperator
        // The operator code is resolved before MCC and MNC are read from the set, so both come
        // from this snapshot's code.
        telephonyManagerSourceExtractor.items.forEach { it.resolve(code) }
        builder.setMcc(telephonyManagerSourceExtractor.indicatorValue18).setMnc(telephonyManagerSourceExtractor.indicatorValue19)
            .setTechnology(source.networkGeneration)
        serviceStateRadioSourceExtractor.items.forEach { it.resolve(source.serviceState) }
        builder.setOperatorAlphaLong(serviceStateRadioSourceExtractor.indicatorValue30)

        // Any other location type, or a null location, skips all radio fields and yields a
        // snapshot with only the common fields set above.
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
                        builder.fillNrFields(signalStrength)
                    }

                    // The unknown and 5G generations add no radio fields, even with a GSM
                    // location.
                    NetworkGeneration.GENERATION_UNKNOWN -> {
                    }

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
