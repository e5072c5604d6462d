package app.probe

/**
 * SIM information extended
 *
 * @property operatorLabel SIM operator
 * @property imsi SIM imsi
 * @property msisdn SIM msisdn
 * @property dataEnabled SIM data usage enable state
 * @property voiceEnabled SIM voice usage enable state
 * @property messageEnabled SIM message usage enable state
 * @property simStatus SIM network status
 */
class SimInformationExtended(
    private val simInformation: SimInformation,
    val simStatus: SimStatus,
    val operatorLabel: String?,
    val imsi: String?,
    val msisdn: String?,
    val dataEnabled: Boolean,
    val voiceEnabled: Boolean,
    val messageEnabled: Boolean
) : SimInformation(simInformation.subscriptionId, simInformation.slotIndex, simInformation.mcc, simInformation.mnc) {
    /**
     * Equality and hashing are inherited, so status, labels and enabled flags never affect equals.
     * Output includes imsi and msisdn as stored.
     */
    override fun toString(): String =
        "SimInformationExtended(operatorLabel=$operatorLabel, imsi=$imsi, msisdn=$msisdn, dataEnabled=$dataEnabled, voiceEnabled=$voiceEnabled, messageEnabled=$messageEnabled) ${super.toString()}"
}
