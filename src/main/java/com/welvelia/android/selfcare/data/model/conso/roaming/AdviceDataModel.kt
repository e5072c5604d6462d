/*
 * Holds a deserialized roaming advice entry and converts it to the app's advice model.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.roaming.model.AdviceModel

@Serializable
data class AdviceDataModel(
    val type: String?,
    val description: String?,
    @SerialName("pictoThemeSombreUri")
    val darkThemeIconUri: String?,
    @SerialName("pictoThemeClairUri")
    val lightThemeIconUri: String?,
    val action: ActionDataModel?
) {

    /**
     * Yields null when type or description is missing; icon URIs and the nested action pass
     * through as nullable.
     */
    fun toInternalModel(): AdviceModel? =
        if (type != null && description != null) {
            AdviceModel(type, description, darkThemeIconUri, lightThemeIconUri, action?.toInternalModel())
        } else {
            null
        }
}
