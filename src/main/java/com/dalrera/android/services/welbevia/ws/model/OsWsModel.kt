/*
 * Serializable operating-system description in which every field defaults to null, so decoding
 * accepts JSON that omits any of them.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OsWsModel(
    @SerialName("name") val name: String? = null,
    @SerialName("versionName") val versionName: String? = null,
    @SerialName("versionCode") val versionCode: Int? = null
)
