/*
 * Wraps any serializable payload under the JSON key "reponse" for decoding.
 */
package com.welvelia.android.selfcare.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Response<T>(
    @SerialName("reponse")
    val response: T
)
