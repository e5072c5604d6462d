/*
 * Turns connectivity changes into listener notifications: it builds a NetworkConnectivityManager
 * with itself as that manager's listener, and each change the manager reports is posted to every
 * registered callback. start and stop only forward to the manager. While running, a newly added
 * callback is sent a change from an empty list to the current list, and a removed one a change
 * from the current list to an empty one, so each listener sees a full set of arrivals and
 * departures. The nested keys identify a SIM subscription or a Wi-Fi network for Cache.
 */
package com.priledex.eyeson.connectivity.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.os.Handler
import androidx.annotation.Keep
import app.probe.SimInformationManager
import com.v3d.android.library.core.cache.Cache
import com.v3d.android.library.core.provider.PermissionMonitor
import logging.Log2
import java.util.concurrent.ExecutorService

@Keep
class ConnectivityInformationProvider : PermissionMonitor<ConnectivityInformationListener>, ConnectivityInformationListener {
    /**
     * Null when the service lookup yields nothing or another type; the manager then skips every
     * register and unregister call.
     */
    private val connectivityManager: ConnectivityManager?
    private val connectivityInformationManager: NetworkConnectivityManager

    constructor(
        context: Context,
        simInformationProvider: SimInformationManager
    ) : super(context) {
        connectivityManager =
            this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityInformationManager = NetworkConnectivityManager(this.connectivityManager, simInformationProvider, this)
    }

    /**
     * Same setup as the first constructor, but the handler and executor go to the superclass.
     */
    constructor(
        context: Context,
        simInformationProvider: SimInformationManager,
        handler: Handler,
        executor: ExecutorService
    ) : super(context, handler, executor) {
        connectivityManager =
            this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityInformationManager = NetworkConnectivityManager(connectivityManager, simInformationProvider, this)
    }

    override fun onConnectivityInformationChanged(previousConnectivityInformation: List<ConnectivityInformation>, currentConnectivityInformation: List<ConnectivityInformation>) {
        Log2.verbose(TAG, "onConnectivityInformationChanged($previousConnectivityInformation, $currentConnectivityInformation)")
        // The two lists are copies made by the manager at the time of the change, so each callback
        // gets that snapshot even though delivery happens later through post.
        post(Runnable {
            for (callback in callbacks) {
                callback.onConnectivityInformationChanged(previousConnectivityInformation, currentConnectivityInformation)
            }
        })
    }

    @Synchronized
    override fun addCallback(callback: ConnectivityInformationListener): Boolean {
        val result = super.addCallback(callback)
        if (running) {
            post(Runnable {
                synchronized(this@ConnectivityInformationProvider) {
                    // The current list is read when the posted task runs, under the same provider
                    // lock that addCallback and removeCallback hold.
                    callback.onConnectivityInformationChanged(listOf(), connectivityInformations)
                }
            })
        }
        return result
    }

    @Synchronized
    override fun removeCallback(callback: ConnectivityInformationListener): Boolean {
        if (running) {
            post(Runnable {
                synchronized(this@ConnectivityInformationProvider) {
                    Log2.verbose(TAG, "[remove callback] Running")
                    // The captured callback is called directly, so it still gets this final notice
                    // after super.removeCallback has dropped it.
                    callback.onConnectivityInformationChanged(connectivityInformations, listOf())
                }
            })
        }
        return super.removeCallback(callback)
    }

    override fun start() {
        connectivityInformationManager.start()
    }

    override fun stop() {
        connectivityInformationManager.stop()
    }

    /**
     * Copies the manager's mutable set into a new list, so later changes do not alter what the
     * caller holds.
     */
    val connectivityInformations get() = connectivityInformationManager.connectivityInformations.toList()

    sealed class ConnectivityInformationKey private constructor(
        val transportType: TransportType,
        override val key: String
    ): Cache.CacheKey {

        data class SimKey(val subscriptionIdentifier: Int): ConnectivityInformationKey(TransportType.CellularType(subscriptionIdentifier), subscriptionIdentifier.toString())
        // The BSSID is appended only for open networks (KeyMgmt.NONE) with a known BSSID: open
        // "Home" with bssid "b1" gives "Homeb1", while a secured "Home" or one with null
        // securityType gives "Home", so open access points sharing an SSID get separate keys.
        data class WifiKey(val ssid: String, val securityType: Int?, val bssid: String?): ConnectivityInformationKey(TransportType.WifiType, ssid + (if (securityType == WifiConfiguration.KeyMgmt.NONE && bssid != null) bssid else "") )
    }
}
