/*
 * Models an event message for JSON under the @SerialName keys.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys still decode.
 */
@Serializable
data class OnEventMessageWsModel(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("area")
    val area: String? = null,
    @SerialName("designSpecs")
    val designSpecs: DesignSpecsWsModel? = null,
)
