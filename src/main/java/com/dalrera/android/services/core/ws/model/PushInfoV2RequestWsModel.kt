/*
 * Groups application, device and operating system details with a list of application identities
 * into one serializable object, writing each property under a serial name that matches its own.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushInfoV2RequestWsModel(
    @SerialName("application")
    val application: PushInfoV2ApplicationWsModel,
    @SerialName("device")
    val device: PushInfoV2DeviceWsModel,
    @SerialName("os")
    val os: PushInfoV2OsWsModel,
    @SerialName("applicationIdentities")
    val applicationIdentities: List<PushInfoV2IdentityWsModel>
)
