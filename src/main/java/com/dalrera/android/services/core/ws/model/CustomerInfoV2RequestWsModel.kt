package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * customer info v2 request dto webservice
 *
 * @property application [CustomerInfoV2ApplicationWsModel]
 * @property device [CustomerInfoV2DeviceWsModel]
 * @property network [NetworkWsModel]
 * @property os [OsWsModel]
 * @property applicationIdentities List<[CustomerInfoV2ApplicationIdentityWsModel]>
 */
@Serializable
data class CustomerInfoV2RequestWsModel(
    @SerialName("application")
    val application: CustomerInfoV2ApplicationWsModel,
    @SerialName("device")
    val device: CustomerInfoV2DeviceWsModel,
    @SerialName("network")
    val network: NetworkWsModel,
    @SerialName("os")
    val os: OsWsModel,
    @SerialName("applicationIdentities")
    val applicationIdentities: List<CustomerInfoV2ApplicationIdentityWsModel>
)
