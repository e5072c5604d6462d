/*
 * Converts a deserialized roaming SMS price pair into an SmsPriceModel, or null when neither price
 * is set.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.SmsPriceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SmsDataModel(
    @SerialName("emis")
    val outgoing: String?,
    @SerialName("recus")
    val incoming: String?
) {
    fun toInternalModel(): SmsPriceModel? {
        // Blank also covers whitespace-only text, yet only empty strings are nulled below, so " "
        // survives beside a set price.
        if (outgoing.isNullOrBlank() && incoming.isNullOrBlank())
            return null

        return SmsPriceModel(
            outgoing?.takeIf { it.isNotEmpty() },
            incoming?.takeIf { it.isNotEmpty() }
        )
    }
}
