/*
 * Serializable holder for the optional rescue email and rescue phone media, read from the "extra"
 * payload.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal open class AccountRescueExtraMediaDataModel(
    @SerialName("emailDeSecours") val rescueEmail: AccountRescueMediaDataModel?,
    @SerialName("mobileDeSecours") val rescuePhone: AccountRescueMediaDataModel?
)
