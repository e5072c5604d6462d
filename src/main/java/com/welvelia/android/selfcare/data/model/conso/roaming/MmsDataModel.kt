/*
 * Maps a serialized roaming MMS price entry, read from French-keyed JSON fields, to an
 * MmsPriceModel, or to null when it holds no price.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.MmsPriceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MmsDataModel(
    @SerialName("photoEmis")
    val photoOutgoing: String?,
    @SerialName("videoEmis")
    val videoOutgoing: String?,
    @SerialName("recus")
    val incoming: String?,
    @SerialName("texteEmis")
    val textOutgoing: String?
) {
    fun toInternalModel(): MmsPriceModel? {
        // Null only when all four prices are null or blank; otherwise empty strings become null
        // but whitespace-only ones pass through, so video " " beside photo "0,50" is kept.
        if (photoOutgoing.isNullOrBlank() && videoOutgoing.isNullOrBlank() && incoming.isNullOrBlank() && textOutgoing.isNullOrBlank())
            return null

        return MmsPriceModel(
            photoOutgoing?.takeIf { it.isNotEmpty() },
            videoOutgoing?.takeIf { it.isNotEmpty() },
            incoming?.takeIf { it.isNotEmpty() },
            textOutgoing?.takeIf { it.isNotEmpty() }
        )
    }
}
