/*
 * Holds one connected client device as decoded from JSON by kotlinx.serialization, with each key
 * mapped by name through SerialName onto a nullable property.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null except online, which has no default, so under default Json
 * settings an object lacking the online key fails to decode.
 */
@Serializable
data class Client(
    @SerialName("type")
    val type: String? = null,
    @SerialName("macAddress")
    val macAddress: String? = null,
    @SerialName("ipAddress")
    val ipAddress: String? = null,
    @SerialName("hostname")
    val hostname: String? = null,
    @SerialName("friendlyName")
    val friendlyName: String? = null,
    @SerialName("fingerprint")
    val fingerprint: Fingerprint? = null,
    @SerialName("operatingStandard")
    val operatingStandard: String? = null,
    @SerialName("rssi")
    val rssi: Int? = null,
    @SerialName("health")
    val health: String? = null,
    @SerialName("vendor")
    val vendor: String? = null,
    @SerialName("online")
    val online: Boolean?,
    @SerialName("lastDataDownlinkRate")
    val lastDataDownlinkRate: Long? = null,
    @SerialName("lastDataUplinkRate")
    val lastDataUplinkRate: Long? = null
)
