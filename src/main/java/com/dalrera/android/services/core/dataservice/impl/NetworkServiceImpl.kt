/*
 * Builds a Network description on the injected coroutine context, which defaults to
 * Dispatchers.IO. The SIM code is left null when the isTv resource flag is set; otherwise it comes
 * from the services callback, falling back to SimHelper. The bearer is filled in only when the
 * caller asks for network state and ACCESS_NETWORK_STATE is granted.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.PermissionChecker
import com.dalrera.android.services.core.internal.data.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import platform.NetworkService
import com.welvelia.android.redmoncompte.R
import app.init.ServicesCallback
import sim.SimHelper
import kotlin.coroutines.CoroutineContext

class NetworkServiceImpl(
    private val context: Context,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val dispatcherIO : CoroutineContext = Dispatchers.IO) : NetworkService {

    companion object {
        private val LOG = LoggerFactory.getLogger(NetworkServiceImpl::class.java)
    }

    @SuppressLint("MissingPermission")
    override suspend fun fetchNetwork(withNetworkState: Boolean) : Network = withContext(dispatcherIO) {
        val network = Network()
        network.simCode = if (context.resources.getBoolean(R.bool.isTv)) {
            null
        } else {
            // The callback's SIM code wins, and SimHelper is read only when the callback returns
            // null.
            dalreraServicesCoreCallback.simCode() ?: SimHelper.readSimCode(context)
        }

        // The bearer keeps Network's default if permission is missing, no ConnectivityManager is
        // returned, or the active network has no capabilities.
        if (withNetworkState && PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PermissionChecker.PERMISSION_GRANTED) {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.let { connectivityManager ->
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let { nc ->
                    network.bearer = when {
                        // Checks run in order, so a network reporting both Wi-Fi and cellular
                        // transports is labelled WIFI.
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                        else -> "OTHER"
                    }
                }
            }
        }

        network
    }
}
