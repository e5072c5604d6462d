/*
 * Holds the push-options payload read from JSON, with French keys mapped to English properties,
 * and turns it into the app's PushOptionsModel.
 */
package com.welvelia.android.selfcare.data.model.dashboard.roaming

import app.roaming.PushOptionsModel
import com.welvelia.android.selfcare.data.model.conso.roaming.OptionDataModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushOptionsDataModel(
    @SerialName("disponibles")
    val available: Boolean?,
    @SerialName("options")
    val options: List<OptionDataModel>?
) {
    fun toInternalModel(): PushOptionsModel {
        // A null availability flag becomes false, a null options list stays null, and options
        // whose conversion yields null are dropped.
        return PushOptionsModel(
            available = available == true,
            options = options?.mapNotNull { option -> option.toInternalModel() }
        )
    }
}
