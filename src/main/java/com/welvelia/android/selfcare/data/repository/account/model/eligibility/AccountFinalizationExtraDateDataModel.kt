/*
 * Holds the finalization date from the "dateFinalisation" key as an unparsed, nullable string.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal open class AccountFinalizationExtraDateDataModel(
	@SerialName("dateFinalisation") val dateFinalisation : String?
)
