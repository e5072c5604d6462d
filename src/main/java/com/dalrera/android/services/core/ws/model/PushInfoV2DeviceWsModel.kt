/*
 * Serializable device entry whose id may be null while its name is required.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushInfoV2DeviceWsModel(
    @SerialName("id")
    val id: String?,
    @SerialName("name")
    val name: String
)
