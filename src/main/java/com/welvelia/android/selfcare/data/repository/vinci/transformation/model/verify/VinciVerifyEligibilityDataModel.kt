/*
 * Decodes the eligibility check reply and wraps its Boolean in a VinciEligibility.
 */
package com.welvelia.android.selfcare.data.repository.vinci.transformation.model.verify

import app.eligibility.VinciEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The non-null "reponse" key has no default, so decoding fails if it is absent.
 */
@Serializable
data class VinciVerifyEligibilityDataModel(
        @SerialName("reponse")
        val success: Boolean
) {
    fun toInternalModel(): VinciEligibility =
            VinciEligibility(
                    success
            )
}
