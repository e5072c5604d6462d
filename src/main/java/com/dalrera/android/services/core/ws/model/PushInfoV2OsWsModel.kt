/*
 * Holds an operating system's name and version name, serialized with kotlinx.serialization under
 * the serial names "name" and "versionName".
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushInfoV2OsWsModel(
    @SerialName("name")
    val name: String,
    @SerialName("versionName")
    val versionName: String
)
