/*
 * Defines the serializable request body for an app launch, grouping application, device, network,
 * OS and optional referrer details under fixed serialized names.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both referrer fields default to null, so callers may omit them and decoding accepts input
 * without those keys.
 */
@Serializable
data class AppLaunchV2RequestWsModel(
    @SerialName("application")
    val application: AppLaunchV2ApplicationWsModel,
    @SerialName("device")
    val device: AppLaunchV2DeviceWsModel,
    @SerialName("network")
    val network: NetworkWsModel,
    @SerialName("os")
    val os: OsWsModel,
    @SerialName("referrer")
    val referrer: ReferrerWsModel? = null,
    @SerialName("installReferrer")
    val installReferrer: InstallReferrerWsModel? = null
)
