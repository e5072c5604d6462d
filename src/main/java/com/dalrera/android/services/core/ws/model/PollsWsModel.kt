/*
 * Serializable poll values held as integers; a key missing from input decodes to zero.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollsWsModel(
    @SerialName("nps")
    val nps: Int = 0,
    @SerialName("redirectToStore")
    val redirectToStore: Int = 0
)
