/*
 * Describes one network node as a JSON object that kotlinx.serialization reads and writes through
 * the serial names given on each property.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type and serialNumber must be present when decoding; missing optional keys fall back to
 * null, 0L, empty strings or an empty list. The JSON keys wanIpv4Addresses and wanIpv6Addresses
 * map to the shorter property names wanIpv4 and wanIpv6.
 */
@Serializable
data class Node(
    @SerialName("type")
    val type: String,

    /**
     * Numéro de série du noeud
     */
    @SerialName("serialNumber")
    val serialNumber: String,

    /** Statut d'activation du Wi-Fi */
    @SerialName("wifiEnabled")
    val wifiEnabled: Boolean? = null,

    @SerialName("hostname")
    val hostname: String? = null,

    @SerialName("friendlyName")
    val friendlyName: String? = null,

    @SerialName("lastSeen")
    val lastSeen: Long = 0L,

    @SerialName("model")
    val model: String = "",

    @SerialName("firmwareVersion")
    val firmwareVersion: String = "",

    @SerialName("online")
    val online: Boolean? = null,

    @SerialName("lanIp")
    val lanIp: String? = null,

    @SerialName("networkInterfaces")
    val networkInterfaces: List<NetworkInterface> = emptyList(),

    @SerialName("macAddress")
    val macAddress: String? = null,

    @SerialName("upTimeSeconds")
    val upTimeSeconds: Int? = null,

    @SerialName("wanIpv4Addresses")
    val wanIpv4: List<String>? = null,

    @SerialName("wanIpv6Addresses")
    val wanIpv6: List<String>? = null,
)
