/*
 * Holds one Wi-Fi network as a serializable record: its SSID, type, security and encryption
 * settings, password, enabled state, and the security and encryption modes it supports.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization decoding requires all ten keys; each
 * SerialName matches its property name.
 */
@Serializable
data class WifiNetwork(
    @SerialName("id")
    val id: String,
    @SerialName("networkType")
    val networkType: String,
    @SerialName("ssid")
    val ssid: String,
    @SerialName("securityMode")
    val securityMode: String,
    @SerialName("encryptionMode")
    val encryptionMode: String,
    @SerialName("password")
    val password: String,
    @SerialName("canDisable")
    val canDisable: Boolean,
    @SerialName("enabled")
    val enabled: Boolean,
    @SerialName("securityModesSupported")
    val securityModesSupported: List<String>,
    @SerialName("encryptionModesSupported")
    val encryptionModesSupported: List<String>
)
