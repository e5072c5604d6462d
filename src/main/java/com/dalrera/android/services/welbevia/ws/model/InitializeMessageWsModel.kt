package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Message data description for the initialize message list web service
 */
@Serializable
data class InitializeMessageWsModel(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("area")
    val area: String? = null,
    @SerialName("events")
    val events: List<String> = listOf(),
    @SerialName("parameters")
    val parameters: List<String> = listOf()
) {

}
