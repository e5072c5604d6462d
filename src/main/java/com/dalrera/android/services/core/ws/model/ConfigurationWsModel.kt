package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WebServices representation of a configuration
 */
@Serializable
data class ConfigurationWsModel(
    @SerialName("name")
    val name: String = "",

    @SerialName("content")
    val content: List<ContentWsModel>? = null
)
