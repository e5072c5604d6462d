/*
 * Holds one decoded equipment detail, whose absent keys default to null or an empty list, and
 * converts it into EquipmentDetail.
 */
package com.welvelia.android.selfcare.data.repository.parc.equipment.model

import com.welvelia.android.selfcare.data.repository.parc.model.LinkData
import app.equipment.EquipmentDetail
import kotlinx.serialization.Serializable

@Serializable
data class DetailsData(
    val code: String? = null,
    val label: String? = null,
    val shortDescription: String? = null,
    val longDescription: String? = null,
    val picUrl: String? = null,
    val linkedOptionCode: String? = null,
    val helpLinks: List<LinkData> = emptyList()
) {

    /**
     * Missing descriptions become empty strings, so the internal model never gets null text; code,
     * label, picUrl and linkedOptionCode are not carried over.
     */
    fun toInternalModel(): EquipmentDetail {
        return EquipmentDetail(
            shortDescription = shortDescription ?: "",
            longDescription = longDescription ?: "",
            helpLinks = helpLinks.map { it.toInternalModel() },
        )
    }
}
