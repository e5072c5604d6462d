/*
 * Holds the earliest and most recent connection dates from their JSON keys as unparsed, nullable
 * strings.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal open class AccountFirstConnectionExtraDataModel(
	@SerialName("dateConnexionLaPlusAncienne") val dateFirstConnection : String?,
	@SerialName("dateConnexionLaPlusRecente") val dateLastConnection: String?
)
