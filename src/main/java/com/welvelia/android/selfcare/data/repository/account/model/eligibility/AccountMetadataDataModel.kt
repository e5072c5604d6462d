/*
 * Deserializes account metadata from JSON keys with French names and converts it into the domain
 * AccountMetadata through toInternalModel.
 */
package com.welvelia.android.selfcare.data.repository.account.model.eligibility

import account.AccountMetadata
import app.telecom.Vendor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccountMetadataDataModel (
    @SerialName("typeCompte") val type: Vendor,
    @SerialName("logins") val listLogins: List<String>,
    @SerialName("loginPersonnalise") val loginPersonnalise: String?,
    @SerialName("dateCreationCompte") val dateCreationCompte: String?
) {

    /**
     * The four values are passed by position, so their order must match the order of
     * AccountMetadata's constructor parameters.
     */
    fun toInternalModel() : AccountMetadata {
        return AccountMetadata(
            type,
            listLogins,
            loginPersonnalise,
            dateCreationCompte
        )
    }
}
