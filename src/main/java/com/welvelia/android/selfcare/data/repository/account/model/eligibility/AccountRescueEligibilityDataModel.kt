/*
 * Deserializes whether an account rescue is allowed, and which rescue email and phone exist, then
 * maps both into the domain AccountRescueEligibility.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountRescueEligibility
import account.GenericEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AccountRescueEligibilityDataModel (
    @SerialName("autorise") val eligibility: Boolean = false,
    @SerialName("extra") val extra : AccountRescueExtraMediaDataModel?
) {
    /**
     * Each rescue medium becomes null when extra is null or that medium is absent.
     */
    fun toInternalModel(): AccountRescueEligibility {
        return AccountRescueEligibility(
            eligibility = GenericEligibility(eligibility),
            rescuePhone = extra?.rescuePhone?.toInternalModel(),
            rescueEmail = extra?.rescueEmail?.toInternalModel()
        )
    }
}
