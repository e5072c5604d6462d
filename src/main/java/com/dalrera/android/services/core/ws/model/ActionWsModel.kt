/*
 * Maps a JSON action record with kotlinx.serialization.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null strings and a zero count.
 */
@Serializable
data class ActionWsModel(@SerialName("action") val action: String? = null, @SerialName("count") val count: Int = 0, @SerialName("message") val message: String? = null, @SerialName("downloadUrl") val downloadUrl: String? = null)
