/*
 * Decodes a type string and a content string; a missing JSON key leaves that property null.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DesignSpecsOtherWsModel(
    @SerialName("type")
    val type: String? = null,
    @SerialName("content")
    val content: String? = null
)
