/*
 * Serializable wrapper that reads and writes a list of WifiNetwork entries under the JSON key
 * networks.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelSettingsWifiDataModel(
    @SerialName("networks")
    val networks: List<WifiNetwork>
)
