/*
 * Reads eligibility flags that may be null from serialized data, with JSON keys named by
 * SerialName, and converts them into the non-null internal eligibility model.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitSyntheseEligibilityData(
    @SerialName("transfertAutorise")
    val allowTransfer: Boolean?,
    @SerialName("creationTierAutorisee")
    val allowTierCreation: Boolean?
) {
    fun toInternalModel(): CockpitSyntheseEligibility {
        return CockpitSyntheseEligibility(
            transfertAutorise = allowTransfer ?: false,
            creationTierAutorisee = allowTierCreation ?: false,
        )
    }
}
