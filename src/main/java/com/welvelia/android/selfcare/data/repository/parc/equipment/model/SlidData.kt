/*
 * Reads the string under the "slid" key and copies it unchanged into an equipment.Slid through
 * toInternalModel.
 */
package com.welvelia.android.selfcare.data.repository.parc.equipment.model

import equipment.Slid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SlidData(
    @SerialName("slid")
    val slid: String
) {
    fun toInternalModel() = Slid(
        slid = slid
    )
}
