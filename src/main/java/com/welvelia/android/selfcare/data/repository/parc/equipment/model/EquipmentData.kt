/*
 * Decodes one equipment entry with kotlinx.serialization from the keys named in @SerialName and
 * converts it to the app's Equipment model. picUrl and linkedOptionCode default to null, so the
 * input may leave them out.
 */
package com.welvelia.android.selfcare.data.repository.parc.equipment.model

import app.equipment.Equipment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EquipmentData(
    @SerialName("code")
    val code: String,
    @SerialName("label")
    val label: String?,
    @SerialName("shortDescription")
    val shortDescription: String?,
    @SerialName("picUrl")
    val picUrl: String? = null,
    @SerialName("complex")
    val complex: Boolean,
    @SerialName("linkedOptionCode")
    val linkedOptionCode: String? = null
) {
    // Returns null when label or short description is missing; protocol-relative picture URLs get "https:".
    fun toInternalModel(): Equipment? { return Equipment(
        code = code,
        label = label ?: return null,
        shortDescription = shortDescription ?: return null,
        picUrl = picUrl?.let { if(it.startsWith("http")) it else "https:$it" },
        complex = complex,
        linkedOptionCode = linkedOptionCode
    ) }
}
