/*
 * Maps an event context to and from JSON under the @SerialName keys, with its displays and string
 * parameters.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent parameters key decodes to an empty map.
 */
@Serializable
data class OnEventContextWsModel(
    @SerialName("identity")
    val identity: String?,
    @SerialName("line")
    val line: String?,
    @SerialName("event")
    val event: String,
    @SerialName("launch")
    val launch: Int,
    @SerialName("displays")
    val displays: List<DisplaysWsModel>,
    @SerialName("parameters")
    val parameters: Map<String, String> = mapOf()
)
