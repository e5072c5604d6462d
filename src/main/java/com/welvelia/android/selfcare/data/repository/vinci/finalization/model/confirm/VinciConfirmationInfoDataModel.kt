/*
 * Reads a JSON boolean under the key "reponse" and maps it to the internal confirmation model.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.confirm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vinci.InternalConfirmationInfo

@Serializable
data class VinciConfirmationInfoDataModel(
    @SerialName("reponse")
    val responseInfo: Boolean
) {
    /**
     * Passes the boolean unchanged as the only constructor argument.
     */
    fun toInternalModel() = InternalConfirmationInfo(responseInfo)
}
