/*
 * Models the initialize response, whose only field, messages, becomes null when its key is absent.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InitializeResponseWsModel(
    @SerialName("messages")
    val messages: InitializeMessagesListWsModel? = null
)
