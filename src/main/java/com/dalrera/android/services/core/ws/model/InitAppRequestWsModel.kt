/*
 * Request body for app initialisation. The ts string, device, OS, application and network blocks
 * are required, while both referrer blocks default to null and may be absent from the encoded
 * request.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InitAppRequestWsModel(
    @SerialName("ts") val ts : String,
    @SerialName("device") val device : DeviceWsModel,
    @SerialName("os") val os : OsWsModel,
    @SerialName("application") val application : ApplicationWsModel,
    @SerialName("network") val network : NetworkWsModel,
    @SerialName("referrer") val referrer : ReferrerWsModel? = null,
    @SerialName("installReferrer") val installReferrer : InstallReferrerWsModel? = null
)
