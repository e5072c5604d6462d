/*
 * Maps the serialized beyond value of roaming internet pricing to an InternetDetail.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.InternetDetail
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InternetDataModel(
    @SerialName("auDela") val beyond: String?,
) {

    fun toInternalModel(): InternetDetail? {
        // A null or whitespace-only value yields null, never an empty detail.
        return beyond.takeIf { !it.isNullOrBlank() }?.let { InternetDetail(it) }
    }
}
