/*
 * Deserializes a roaming consumption response, mapping its French JSON keys to fields, and
 * converts it into RoamingInfoConsoModel, placing zones whose code is PACK_SEJOUR ahead of the
 * others.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import com.welvelia.android.selfcare.data.model.conso.Zone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.roaming.model.RoamingInfoConsoModel

@Serializable
internal data class RoamingInfoConsoResponseDataModel(
    val msisdn: String?,
    @SerialName("numeroContrat")
    val contractNumber: String?,
    @SerialName("gammeTarifaire")
    val tariffRange: String?,
    @SerialName("profilPSW")
    val pswProfile: String?,
    @SerialName("profilClient")
    val clientProfile: String?,
    val pta: String?,
    @SerialName("codePlanTarifaire")
    val tariffPlanCode: String?,
    @SerialName("dateDebutPeriode")
    val periodStartDate: String?,
    @SerialName("dateFinPeriode")
    val periodEndDate: String?,
    @SerialName("zones")
    val consos: List<Zone>?,
    val messages: List<MessageDataModel>?,
    val options: List<OptionDataModel>?,
    @SerialName("conseil")
    val advice: AdviceDataModel?,
    @SerialName("tarifAuDela")
    val beyondTariff: BeyondTariffDataModel?

) {
    companion object;

    /**
     * Null message and option lists become empty lists, and entries whose conversion returns null
     * are dropped; a null zone list, advice or beyond tariff stays null.
     */
    fun toInternalModel(): RoamingInfoConsoModel {

        // sortedWith is a stable sort, so zones that tie under the comparator keep their response
        // order, and a new list is returned.
        val sortedConsos = consos
            ?.sortedWith(PackSejourFirstComparator())

        return RoamingInfoConsoModel(
            msisdn = msisdn,
            contractNumber = contractNumber,
            tariffRange = tariffRange,
            pswProfile = pswProfile,
            clientProfile = clientProfile,
            pta = pta,
            tariffPlanCode = tariffPlanCode,
            periodStartDate = periodStartDate,
            periodEndDate = periodEndDate,
            consos = sortedConsos,
            messages = messages?.mapNotNull { it.toInternalModel() } ?: emptyList(),
            options = options?.mapNotNull { it.toInternalModel() } ?: emptyList(),
            advice = advice?.toInternalModel(),
            beyondTariff = beyondTariff?.toInternalModel(),
        )
    }

    // Puts "PACK_SEJOUR" zones first, keeping the relative order of the others
    private class PackSejourFirstComparator : Comparator<Zone> {
        override fun compare(a: Zone, b: Zone): Int {
            val aIsPackSejour = a.code == "PACK_SEJOUR"
            val bIsPackSejour = b.code == "PACK_SEJOUR"
            // The arguments are swapped so that true sorts first: if a is PACK_SEJOUR and b is
            // not, compareValues(false, true) is negative and a goes before b; two zones of the
            // same kind give zero.
            return compareValues(bIsPackSejour, aIsPackSejour)
        }
    }

}
