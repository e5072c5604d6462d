/*
 * Holds one line entry decoded from serialized data, with every field nullable, and maps it to the
 * internal CockpitLigne model. Mapping needs a number; nested objects are converted by their own
 * toInternalModel, and other values pass through unchanged.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property reads the key named in its SerialName annotation.
 */
@Serializable
data class CockpitLigneData(
    @SerialName("eligibilite")
    val eligibilite: CockpitSyntheseEligibilityData?,
    @SerialName("idContrat")
    val idContrat: String?,
    @SerialName("idLigne")
    val idLigne: String?,
    @SerialName("infoTitulaire")
    val infoTitulaire: CockpitInfoTitulaireData?,
    @SerialName("infosGestionnaire")
    val infosGestionnaire: CockpitGestionnaireData?,
    @SerialName("infosFuturGestionnaire")
    val infosFuturGestionnaire: CockpitGestionnaireData?,
    @SerialName("libelleOffre")
    val libelleOffre: String?,
    @SerialName("loginMail")
    val loginMail: String?,
    @SerialName("msisdnResilie")
    val msisdnResilie: String?,
    @SerialName("numero")
    val numero: String?,
    @SerialName("pseudo")
    val pseudo: String?,
    @SerialName("typologie")
    val typologie: CockpitTypologieData?,
) {

    // A line without a number cannot be mapped and yields null.
    fun toInternalModel(): CockpitLigne? {
        // The null check happens before anything else, so no nested conversion runs for a line
        // without a number.
        return numero
            ?.let {
                // Arguments are positional, so their order must match the CockpitLigne
                // constructor. Eligibility, typology and contract id get defaults, while the other
                // missing values stay null.
                CockpitLigne(
                    eligibilite?.toInternalModel() ?: CockpitSyntheseEligibility(),
                    idContrat ?: "",
                    idLigne,
                    infoTitulaire?.toInternalModel(),
                    infosGestionnaire?.toInternalModel(),
                    infosFuturGestionnaire?.toInternalModel(),
                    libelleOffre,
                    loginMail,
                    msisdnResilie,
                    numero,
                    pseudo,
                    typologie?.toInternalModel() ?: Typologie()
                )
            }
    }
}
