/*
 * Decodes a first-connection eligibility response and converts it into an
 * AccountFirstConnectionEligibility.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountFirstConnectionEligibility
import account.GenericEligibility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AccountFirstConnectionEligibilityDataModel(
	@SerialName("autorise") val eligibility: Boolean = false,
	@SerialName("extra") val extra: AccountFirstConnectionExtraDataModel?
){
	/**
	 * The two dates are passed by position, so their order must match the constructor: earliest
	 * connection, then most recent. Both are null when extra is null.
	 */
	fun toInternalModel() : AccountFirstConnectionEligibility = AccountFirstConnectionEligibility(
		eligibility = GenericEligibility(eligibility),
		extra?.dateFirstConnection,
		extra?.dateLastConnection
	)
}
