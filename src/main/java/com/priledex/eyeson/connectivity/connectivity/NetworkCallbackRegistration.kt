package com.priledex.eyeson.connectivity.connectivity

import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * A callback as it is registered for a request. With [includeLocationInfo] (API 31 on) the
 * registered callback asks for the location-sensitive fields (the Wi-Fi SSID and BSSID in the
 * capabilities) and hands every event on to [innerCallback].
 */
class NetworkCallbackRegistration(
    val requestCompat: NetworkRequestCompat,
    includeLocationInfo: Boolean,
    innerCallback: NetworkCallback
) {
    val networkCallback: NetworkCallback =
        if (includeLocationInfo) object : NetworkCallback(FLAG_INCLUDE_LOCATION_INFO) {
            override fun onAvailable(network: Network) = innerCallback.onAvailable(network)

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) =
                innerCallback.onCapabilitiesChanged(network, networkCapabilities)

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) =
                innerCallback.onLinkPropertiesChanged(network, linkProperties)

            override fun onLost(network: Network) = innerCallback.onLost(network)
        } else innerCallback

    override fun toString(): String = "NetworkCallbackRegistration($requestCompat)"
}
