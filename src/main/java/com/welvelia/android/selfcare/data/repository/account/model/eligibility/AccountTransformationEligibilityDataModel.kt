package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.GenericEligibility
import account.TransformationEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data model for account's [TransformationEligibility].
 *
 * @property eligibility Whether the account is eligible for transformation.
 */
@Serializable
internal data class AccountTransformationEligibilityDataModel(
    @SerialName("autorise") val eligibility: Boolean = false
) {
    /**
     * When "autorise" is absent from the payload, the default false applies, so the account is
     * reported not eligible unless the flag is sent as true.
     */
    fun toInternalModel(): TransformationEligibility = TransformationEligibility(
        GenericEligibility(eligibility)
    )
}
