package com.priledex.eyeson.connectivity.connectivity

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

/**
 * A network the device is connected to, as NetworkConnectivityManager's callbacks report it: its
 * transport (a subscription's cellular network or Wi-Fi), the network, its capabilities and its
 * link properties (addresses).
 */
data class ConnectivityInformation(
    val transportType: TransportType,
    val network: Network,
    val networkCapabilities: NetworkCapabilities,
    val linkProperties: LinkProperties
)
