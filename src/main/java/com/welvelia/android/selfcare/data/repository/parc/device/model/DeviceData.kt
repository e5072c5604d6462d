/*
 * Holds the serializable device payload, with some JSON keys renamed through SerialName.
 * toInternalModel converts it into the app's DeviceModel.
 */
package com.welvelia.android.selfcare.data.repository.parc.device.model

import app.device2.DeviceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.welvelia.android.selfcare.data.repository.parc.model.LinkData
import com.welvelia.android.selfcare.data.repository.parc.model.LinkGroupData

@Serializable
data class DeviceData(
    val myDevice: DeviceInfoData? = null,
    val magdt: MagdtInfoData? = null,
    val rmpg: RmpgInfoData? = null,
    @SerialName("eliRm") val isRmEligible: Boolean? = null,
    val rmUrl: String? = null,
    @SerialName("urgdepUrl") val emergencySupportUrl: String? = null,
    @SerialName("links") val linkGroups: List<LinkGroupData> = emptyList(),
    val helpLinks: List<LinkData> = emptyList(),
) {
    fun toInternalModel(): DeviceModel {
        return DeviceModel(
            myDevice = myDevice?.toInternalModel(),
            magdt = magdt?.toInternalModel(),
            rmpg = rmpg?.toInternalModel(),
            isRmEligible = isRmEligible ?: true,
            rmUrl = rmUrl,
            emergencySupportUrl = emergencySupportUrl,
            linkGroups = linkGroups.mapNotNull { it.toInternalModel() },
            helpLinks = helpLinks.map { it.toInternalModel() }
        )
    }
}
