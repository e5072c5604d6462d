/*
 * Holds the device fields read from a serialized payload and maps them to a DeviceInfo only when a
 * label is present; without a label the result is null.
 */
package com.welvelia.android.selfcare.data.repository.parc.device.model

import app.device2.DeviceInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoData(
    @SerialName("label") val label: String? = null,
    @SerialName("picUrl") val pictureUrl: String? = null,
    @SerialName("prixRevente") val resalePrice: Double? = null,
) {
    fun toInternalModel(): DeviceInfo? {
        // The local copy lets the compiler smart-cast the nullable property to String for the
        // constructor.
        val label = label
        return if (label == null) {
            null
        } else {
            DeviceInfo(
                label = label,
                pictureUrl = pictureUrl,
                resalePrice = resalePrice,
            )
        }
    }
}
