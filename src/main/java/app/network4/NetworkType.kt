/*
 * Sealed network kind, either WiFi with an optional SSID or the Cellular singleton, each mapped to
 * a label string resource.
 */
package app.network4

import app.resources.ResourceIds

sealed interface NetworkType {

    fun labelResId(): Int = when (this) {
        is WiFi -> ResourceIds.network_type_wifi
        is Cellular -> ResourceIds.network_type_cellular
    }

    data class WiFi(
        val ssid: String?,
    ) : NetworkType

    object Cellular : NetworkType
}
