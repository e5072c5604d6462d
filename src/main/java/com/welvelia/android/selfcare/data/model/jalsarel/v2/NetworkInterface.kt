/*
 * Describes one network interface decoded from JSON; every field has a default, so absent keys
 * become null, or an empty client list.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The clients property maps to the connectedDevices key, so JSON using a key named clients would
 * not fill it.
 */
@Serializable
data class NetworkInterface(
    @SerialName("type")
    val type: String? = null,
    @SerialName("macAddress")
    val macAddress: String? = null,
    @SerialName("networkType")
    val networkType: String? = null,
    @SerialName("linkType")
    val linkType: String? = null,
    @SerialName("ssid")
    val ssid: String? = null,
    @SerialName("operatingFrequencyBand")
    val operatingFrequencyBand: String? = null,
    @SerialName("connectedDevices")
    val clients: List<Client> = emptyList()
)
