/*
 * Deserializes a login-availability payload, whose boolean sits under the JSON key "reponse", and
 * converts it to VinciLoginAvailability.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.login

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import login2.VinciLoginAvailability

@Serializable
data class VinciLoginAvailabilityDataModel(
    @SerialName("reponse")
    val isLoginAvailable: Boolean = false
) : UpdatableData() {
    /**
     * The flag is passed through unchanged, and a missing "reponse" key gives false, so the result
     * reports the login as unavailable.
     */
    fun toInternalModel(): VinciLoginAvailability {
        return VinciLoginAvailability(
            isLoginAvailable
        )
    }
}
