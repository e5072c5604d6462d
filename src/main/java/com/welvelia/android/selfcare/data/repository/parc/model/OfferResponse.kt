package com.welvelia.android.selfcare.data.repository.parc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferResponse<T>(
    @SerialName("state") val state: StateData?,
    @SerialName("data") val responseData: OfferResponseWrapper<T>
) {
    // The payload is only exposed once the response is complete
    val data
        get() = if (state == StateData.COMPLETE) {
            responseData.responseData
        } else {
            // Any other state, null included, hides the payload even when data was decoded.
            null
        }
}
