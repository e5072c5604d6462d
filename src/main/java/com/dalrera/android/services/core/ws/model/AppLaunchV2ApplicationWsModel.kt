/*
 * Maps a JSON application record with kotlinx.serialization.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any key is absent, since no property has a default.
 */
@Serializable
data class AppLaunchV2ApplicationWsModel(
    @SerialName("id") var id: String,
    @SerialName("versionCode") var versionCode: Long,
    @SerialName("versionName") var versionName: String
)
