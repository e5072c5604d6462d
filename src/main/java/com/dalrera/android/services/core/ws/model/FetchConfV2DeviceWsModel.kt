/*
 * Describes the device, with every field defaulting to null, so decoding accepts missing keys and
 * an empty object.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FetchConfV2DeviceWsModel(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    var name: String? = null,
    @SerialName("manufacturer")
    var manufacturer: String? = null
)
