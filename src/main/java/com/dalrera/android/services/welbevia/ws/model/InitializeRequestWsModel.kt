/*
 * Models the body of an initialize request: application, device, OS and context, each written
 * under the key named in its SerialName.
 */
package com.dalrera.android.services.welbevia.ws.model

import com.dalrera.android.services.core.ws.model.ApplicationWsModel
import com.dalrera.android.services.core.ws.model.DeviceWsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so kotlinx.serialization fails to decode the request if any of the four
 * keys is missing.
 */
@Serializable
data class InitializeRequestWsModel(
    @SerialName("application")
    val application: ApplicationWsModel,
    @SerialName("device")
    val device: DeviceWsModel,
    @SerialName("os")
    val os: OsWsModel,
    @SerialName("context")
    val context: InitializeContextWsModel
)
