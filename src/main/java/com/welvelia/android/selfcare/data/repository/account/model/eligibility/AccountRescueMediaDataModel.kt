package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountRescueMedia
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Account rescue media.
 *
 * @property value Value of the rescue media.
 * @property lastUpdate Date of last update.
 * @property editable Whether this rescue media is editable.
 */
@Serializable
internal data class AccountRescueMediaDataModel(
    @SerialName("valeur") val value: String?,
    @SerialName("dateModification") val lastUpdate: String?,
    @SerialName("modifiable") val editable: Boolean?
) {
    /**
     * A missing or null "modifiable" flag maps to false, so the media counts as editable only when
     * it is explicitly true. Value and date pass through unchanged, nulls included.
     */
    fun toInternalModel(): AccountRescueMedia = AccountRescueMedia(
        value,
        lastUpdate,
        editable == true
    )
}
