/*
 * Forms the fetch-configuration request by nesting application, device, network and OS models;
 * none has a default, so decoding fails when any key is missing.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FetchConfV2RequestWsModel(
    @SerialName("application")
    val application: FetchConfV2ApplicationWsModel,
    @SerialName("device")
    val device: FetchConfV2DeviceWsModel,
    @SerialName("network")
    val network: NetworkWsModel,
    @SerialName("os")
    val os: OsWsModel
)
