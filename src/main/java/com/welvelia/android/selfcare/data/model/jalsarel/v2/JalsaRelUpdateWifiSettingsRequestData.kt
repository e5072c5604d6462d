/*
 * Serializable request body carrying optional Wi-Fi settings; each field defaults to null, and the
 * property enable uses the JSON key enabled.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelUpdateWifiSettingsRequestData(
    val ssid: String? = null,
    val password: String? = null,
    val securityMode: String? = null,
    val encryptionMode: String? = null,
    @SerialName(value = "enabled") val enable: Boolean? = null
)
