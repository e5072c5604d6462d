/*
 * Maps a JSON device record with kotlinx.serialization.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys may be absent; id alone is read-only.
 */
@Serializable
data class AppLaunchV2DeviceWsModel(
    @SerialName("id") val id: String? = null,
    @SerialName("name") var name: String? = null,
    @SerialName("manufacturer") var manufacturer: String? = null
)
