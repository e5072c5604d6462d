package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root element to retrieve from the initialize message list web service
 */
@Serializable
data class InitializeMessagesListWsModel(
    @SerialName("expired")
    val expired: List<String> = listOf(),
    @SerialName("active")
    val active: List<InitializeMessageWsModel> = listOf()
)
