/*
 * Wraps any deserialized payload of type T found under a JSON "data" field.
 */
package com.welvelia.android.selfcare.data.repository.parc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferResponseWrapper<T>(
    @SerialName("data")
    val responseData: T
)
