/*
 * Decodes a rescue-transformation reply carrying one "reponse" flag and maps it to
 * VinciTransformRescue.
 */
package com.welvelia.android.selfcare.data.repository.vinci.transformation.model.rescue

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.transform.VinciTransformRescue

@Serializable
data class VinciTransformRescueDataModel(
    @SerialName("reponse") val success: Boolean?
) {
    /**
     * A null flag counts as failure, so the model receives false.
     */
    fun toInternalModel() = VinciTransformRescue(success == true)
}
