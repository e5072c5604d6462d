/*
 * Maps a serialized roaming message to a MessageModel, converting its type through
 * RoamingAlertLevel and its optional action through its own mapper.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.MessageModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDataModel(
    @SerialName("type") val type: String?,
    @SerialName("titre") val title: String?,
    @SerialName("texte") val description: String?,
    @SerialName("action") val action: ActionDataModel?
) {

    fun toInternalModel(): MessageModel? {
        // Only a missing text drops the message; empty text, or a null title or type, still
        // produces one.
        if (description == null) return null
        return MessageModel(
            type = RoamingAlertLevel.fromValue(type),
            title = title,
            description = description,
            action = action?.toInternalModel()
        )
    }
}
