/*
 * Holds one action parsed from JSON by kotlinx.serialization, with the key "libelle" filling
 * label, and converts it field by field into the app's ActionModel.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.roaming.model.ActionModel

@Serializable
data class ActionDataModel(
    @SerialName("code")
    val code: String,
    @SerialName("libelle")
    val label: String,
    @SerialName("uri")
    val uri: String,
    @SerialName("format")
    val format: String
) {

    /**
     * Copies all four fields unchanged into a new ActionModel.
     */
    fun toInternalModel(): ActionModel {
        return ActionModel(
            code = code,
            label = label,
            uri = uri,
            format = format
        )
    }

}
