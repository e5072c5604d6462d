/*
 * Holds an application's id and version name plus nullable push connector, token and settings,
 * serialized with kotlinx.serialization under matching JSON key names.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushInfoV2ApplicationWsModel(
    @SerialName("id")
    val id: String,
    @SerialName("versionName")
    val versionName: String,
    @SerialName("pushConnector")
    val pushConnector: String?,
    @SerialName("pushToken")
    val pushToken: String?,
    @SerialName("pushSettings")
    val pushSettings: String?
)
