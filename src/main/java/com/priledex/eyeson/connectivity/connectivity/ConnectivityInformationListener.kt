package com.priledex.eyeson.connectivity.connectivity

import com.v3d.android.library.core.provider.ProviderListener

/**
 * Told the connected networks before and after each change.
 */
interface ConnectivityInformationListener : ProviderListener {
    fun onConnectivityInformationChanged(
        previousConnectivityInformation: List<ConnectivityInformation>,
        currentConnectivityInformation: List<ConnectivityInformation>
    )
}
