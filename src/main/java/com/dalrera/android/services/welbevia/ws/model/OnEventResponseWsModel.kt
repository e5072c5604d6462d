/*
 * Decodes an event response's "messages" array, and a missing key yields an empty list.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnEventResponseWsModel(@SerialName("messages") val messages: List<OnEventMessageWsModel> = emptyList())
