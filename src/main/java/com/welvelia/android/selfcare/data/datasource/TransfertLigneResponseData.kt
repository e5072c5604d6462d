/*
 * Deserializes a reply and maps it to TransfertLigneResponse, where return code 0 alone means
 * eligible.
 */
package com.welvelia.android.selfcare.data.datasource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneResponseData(
    val codeRetour: Int = 0,
    @SerialName("eligibilite") val eligibiliteData: TransfertLigneEligibiliteData?,
    val libelleErreur: String?
) {

    fun toInternalModel(): TransfertLigneResponse {

        // An absent codeRetour defaults to 0, so it counts as eligible.
        val isElligible = (codeRetour == 0)

        return TransfertLigneResponse(
            isElligible,
            if (isElligible) {
                // Null texts become empty strings.
                eligibiliteData?.message ?: ""
            } else libelleErreur ?: ""
        )
    }
}
