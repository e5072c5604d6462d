/*
 * Holds an eligibility response whose French JSON keys are mapped by @SerialName onto
 * English-named properties, and turns it into the app's CockpitEligibility model without changing
 * any value.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import app.model.CockpitEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitEligibilityData(
    val code: Int?,
    val message: String?,
    @SerialName(value = "titulaireLigneAajouter") val titulaire: String?,
    @SerialName(value = "canalDemandeValidation") var canal: String?,
    @SerialName(value = "dateExpirationValidation") val dateExpiration: String?,
    @SerialName(value = "transfertAutorise") val allowTransfer: Boolean?,
    @SerialName(value = "creationTierAutorisee") val allowTierCreation: Boolean?,
) {
    fun toInternalModel(): CockpitEligibility {
        // Arguments are positional, so this order must match the CockpitEligibility constructor;
        // null values are passed through as they are.
        return CockpitEligibility(
            code, message,
            titulaire, canal, dateExpiration,
            allowTransfer, allowTierCreation
        )
    }
}
