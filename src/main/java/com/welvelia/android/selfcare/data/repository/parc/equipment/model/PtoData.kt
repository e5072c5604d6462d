/*
 * Reads the string under the "refPto" key and copies it unchanged into an equipment.Pto through
 * toInternalModel.
 */
package com.welvelia.android.selfcare.data.repository.parc.equipment.model

import equipment.Pto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PtoData(
    @SerialName("refPto")
    val refPto: String
) {
    fun toInternalModel() = Pto(
        refPto = refPto
    )
}
