/*
 * Holds decoded equipment data (renewal date, equipment list, help links) and converts it into the
 * app's EquipmentsDetails model; absent keys decode to null or empty lists.
 */
package com.welvelia.android.selfcare.data.repository.parc.equipment.model

import com.welvelia.android.selfcare.data.repository.parc.model.LinkData
import app.equipment.EquipmentsDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Details(
    @SerialName("dateProchainREQ") val renewalDate: String? = null,
    val equipments: List<EquipmentData> = emptyList(),
    val helpLinks: List<LinkData> = emptyList(),
) {

    /**
     * Equipment entries whose conversion yields null are dropped, so the result can be shorter
     * than the decoded list, while help links map one to one.
     */
    fun toInternalModel(): EquipmentsDetails {
        return EquipmentsDetails(
            renewalDate = renewalDate,
            equipments = equipments.mapNotNull { it.toInternalModel() },
            helpLinks = helpLinks.map { it.toInternalModel() }
        )
    }
}
