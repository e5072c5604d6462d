/*
 * Deserializes a cockpit reply from JSON with French keys and maps it, nested eligibility
 * included, onto the app's CockpitResponse model.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import app.model.CockpitResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitResponseData(
        @SerialName("codeRetour")
        val responseCode: Int?,
        @SerialName("libelleErreur")
        val errorMessage: String?,
        @SerialName("eligibilite")
        val eligibility: CockpitEligibilityData?
) {
    /**
     * Only a code of exactly 0 counts as success; a null code is an error.
     */
    fun isError(): Boolean =
            responseCode == null || responseCode != 0

    fun toInternalModel() = CockpitResponse(
            responseCode,
            errorMessage,
            eligibility?.toInternalModel()
    )
}
