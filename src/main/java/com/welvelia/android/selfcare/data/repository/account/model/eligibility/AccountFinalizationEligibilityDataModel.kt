/*
 * Decodes a finalization eligibility response with kotlinx.serialization and converts it into an
 * AccountFinalizationEligibility.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountFinalizationEligibility
import account.GenericEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AccountFinalizationEligibilityDataModel(
	@SerialName("autorise") val eligibility: Boolean = false,
	@SerialName("extra") val extra: AccountFinalizationExtraDateDataModel?
){
	/**
	 * Wraps the flag in GenericEligibility; a missing flag decodes as false, and a null extra
	 * gives a null date.
	 */
	fun toInternalModel() : AccountFinalizationEligibility = AccountFinalizationEligibility(
		GenericEligibility(eligibility),
		extra?.dateFinalisation
	)
}
