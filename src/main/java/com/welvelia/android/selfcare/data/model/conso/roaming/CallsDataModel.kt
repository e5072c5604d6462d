/*
 * Maps a roaming response's serialized outgoing and incoming call price strings to a
 * CallsPriceModel.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import app.roaming.model.CallsPriceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallsDataModel(
    @SerialName("emis") val outgoing: String?,
    @SerialName("recus") val incoming: String?
) {

    fun toInternalModel(): CallsPriceModel? {
        if (outgoing.isNullOrBlank() && incoming.isNullOrBlank())
            return null
        // Reached only when one side has non-blank text; a whitespace-only side still becomes a
        // label, since only null or empty maps to null.
        return CallsPriceModel(
            outgoingLabel = outgoing.takeIf { !it.isNullOrEmpty() },
            incomingLabel = incoming.takeIf { !it.isNullOrEmpty() }
        )
    }
}
