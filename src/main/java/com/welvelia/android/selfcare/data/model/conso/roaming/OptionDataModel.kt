/*
 * Converts a deserialized roaming option into an OptionModel, dropping the option when any field
 * is missing.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.OptionModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptionDataModel(
    @SerialName("nom")
    val name: String?,
    @SerialName("description")
    val description: String?,
    @SerialName("imageUri")
    val imageUri: String?,
    @SerialName("action")
    val action: ActionDataModel?
) {
    fun toInternalModel(): OptionModel? {
        // A single null field, such as a missing action, discards the whole option rather than
        // building a partial one.
        if (name == null || description == null || imageUri == null || action == null)
            return null

        return OptionModel(
            name,
            description,
            imageUri,
            action.toInternalModel()
        )
    }
}
