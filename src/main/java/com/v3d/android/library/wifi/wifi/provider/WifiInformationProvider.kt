/*
 * Tracks the current Wi-Fi connection and reports changes to registered WifiInformationListener
 * callbacks. start registers a connectivity callback limited to Wi-Fi transport networks and a
 * non-exported receiver for Wi-Fi state, network, RSSI and scan-result broadcasts; both hand their
 * work to post. Network events fill per-Network caches of capabilities and link properties and
 * push the combined state into WifiInformationManager, which holds this provider as its listener
 * and reports back through onWifiInformationChanged. That method fans each change out to every
 * callback. stop unregisters both registrations made in start and clears the manager.
 */
package com.v3d.android.library.wifi.wifi.provider

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import app.scope.ScopeRegistry
import app.wifi2.WifiInformation
import app.wifi2.WifiScanResultItem
import com.v3d.android.library.core.provider.PermissionMonitor
import device.DeviceInfo
import logging.Log2
import receivers.unregisterSafely
import wifi.info.WifiInformationManager
import java.util.concurrent.ExecutorService

/**
 * Provider in charge to deliver information about Wifi network
 */
@Keep
class WifiInformationProvider : PermissionMonitor<WifiInformationListener>, WifiInformationListener {
    private val reflectionFactory = ScopeRegistry()
    /**
     * Nullable; every use goes through ?., so with no ConnectivityManager start and stop skip the
     * network callback entirely.
     */
    private val connectivityManager = context.getSystemService<ConnectivityManager>()
    /**
     * When null, no scan results are cached, startScan is skipped and updateNetworkState has no
     * connection-info fallback.
     */
    private val wifiManager: WifiManager? =
        context.applicationContext.getSystemService<WifiManager>()
    private val packageManager = context.packageManager
    /**
     * The manager receives this provider as its listener, so its change reports come back into
     * onWifiInformationChanged below.
     */
    private val wifiInformationManager: WifiInformationManager =
        WifiInformationManager(context, wifiManager, packageManager, reflectionFactory.getOrCreate(Any::class.java), this)

    private val wifiStateBroadcastReceiver: BroadcastReceiver = WifiStateReceiver()
    /**
     * Per-network caches keyed by Network, written and removed only inside posted work in
     * NetworkCallbackCompat and read together in updateNetworkState.
     */
    private val capabilities: MutableMap<Network, NetworkCapabilities> = mutableMapOf()
    private val networkLinkProperties: MutableMap<Network, LinkProperties> = mutableMapOf()
    private var wifiInformationProviderTimer: WifiInformationTimer? = null
    private val networkCallbackCompat: NetworkCallback = NetworkCallbackCompat()
    /**
     * Above Android S, an anonymous callback built with a flag argument forwards each of its four
     * events to networkCallbackCompat after calling super; on older releases the compat callback
     * is used directly. Either way this single field is what start registers and stop unregisters.
     */
    private val networkCallback =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) object : NetworkCallback(1) {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                networkCallbackCompat.onAvailable(network)
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                networkCallbackCompat.onLinkPropertiesChanged(network, linkProperties)
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                networkCallbackCompat.onCapabilitiesChanged(network, networkCapabilities)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                networkCallbackCompat.onLost(network)
            }
        } else networkCallbackCompat

    /**
     * Set only in onAvailable: the newly available network when its current capabilities report
     * Wi-Fi transport, otherwise null.
     */
    private var network: Network? = null

    /**
     * @return Current wifi information
     */
    val wifiInformation: WifiInformation?
        get() = wifiInformationManager.getInformation()

    /**
     * Runs at the start of every network event; needs fine location, and a null scan list leaves
     * DeviceInfo's previous results untouched.
     */
    private fun updateScanResultsCache() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val scanResults = wifiManager?.scanResults
            if (scanResults != null) {
                DeviceInfo.getInstance().updateWifiScanResults(scanResults.map { scanResult ->
                    WifiScanResultItem.fromScanResult(scanResult)
                })
            }
        }
    }

    constructor(context: Context, timer: WifiInformationTimer?, handler: Handler, executor: ExecutorService) : super(
        context,
        handler,
        executor,
    )

    constructor(context: Context) : super(context)

    /**
     * @return `true` if wifi capabilities are available on the device
     */
    override fun hasRequiredFeatures(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)
    }

    /**
     * Each listener gets its own posted call, so listeners are not notified synchronously from the
     * manager's thread.
     */
    override fun onWifiInformationChanged(oldInfo: WifiInformation?, newInfo: WifiInformation?) {
        Log2.info(TAG, "onWifiInformationChanged($oldInfo, $newInfo)")
        for (listener in callbacks) {
            post({ listener.onWifiInformationChanged(oldInfo, newInfo) })
        }
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        // Only networks with Wi-Fi transport reach networkCallback.
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
            networkCallback,
        )

        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION) // Wi-Fi enabled / disabled
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION) // New network
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, while system Wi-Fi
        // broadcasts still arrive.
        ContextCompat.registerReceiver(context, wifiStateBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The reset comes after both registrations, then a scan is requested; its
        // SCAN_RESULTS_AVAILABLE_ACTION is delivered to the receiver registered above.
        wifiInformationManager.reset()
        wifiManager?.startScan()
    }

    override fun stop() {
        context.unregisterSafely(wifiStateBroadcastReceiver)
        connectivityManager?.unregisterNetworkCallback(networkCallback)
        wifiInformationManager.clear()
    }

    /**
     * @param callback `callback` to be called when monitored data changes.
     */
    @Synchronized
    override fun addCallback(callback: WifiInformationListener): Boolean {
        // If the callback is registered after super returns and the provider is running, it
        // receives (null, current info) right away, synchronously, even if it was already present
        // before this call.
        val addCallback = super.addCallback(callback)
        if (callbacks.contains(callback) && running) {
            callback.onWifiInformationChanged(null, wifiInformationManager.getInformation())
        }
        return addCallback
    }

    /**
     * @param callback `callback` to be removed
     */
    @Synchronized
    override fun removeCallback(callback: WifiInformationListener): Boolean {
        // Mirror of addCallback: while running, a registered callback is told (current info, null)
        // before super removes it, so it sees the information disappear.
        if (callbacks.contains(callback) && running) callback.onWifiInformationChanged(
            wifiInformationManager.getInformation(), null,
        )
        return super.removeCallback(callback)
    }

    /**
     * Every broadcast is handled in posted work, where the manager reads the intent together with
     * wifiManager.
     */
    private inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            post({
                Log2.verbose(
                    "WifiInformationManager",
                    "onReceive($context, $intent)",
                )
                wifiInformationManager.handleBroadcast(intent, wifiManager)
            })
        }
    }

    /**
     * Each override only posts work; cache changes and manager updates all happen inside post, not
     * on the callback's own thread.
     */
    private inner class NetworkCallbackCompat : NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            post({
                Log2.verbose(TAG, "onAvailable($network)")
                updateScanResultsCache()
                val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
                // Uses capabilities queried now, not the cached map; a null manager, null
                // capabilities or a non-Wi-Fi transport gives null.
                this@WifiInformationProvider.network =
                    if (connectivityManager != null && networkCapabilities != null && networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI,
                        )
                    ) {
                        network
                    } else {
                        null
                    }
            })
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            post({
                Log2.verbose(TAG, "onCapabilitiesChanged($network, $networkCapabilities)")
                updateScanResultsCache()
                // Cached before updateNetworkState so the lookup there sees this value.
                capabilities[network] = networkCapabilities
                updateNetworkState(network)
            })
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            post({
                Log2.verbose(TAG, "onLinkPropertiesChanged($network, $linkProperties)")
                updateScanResultsCache()
                // Same ordering as for capabilities: store first, then rebuild the state.
                networkLinkProperties[network] = linkProperties
                updateNetworkState(network)
            })
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            post({
                Log2.verbose(TAG, "onLost($network)")
                updateScanResultsCache()
                // After both removals updateNetworkState finds nothing cached, so the manager gets
                // null link properties and capabilities, and the Wi-Fi info comes only from
                // wifiManager.getConnectionInfo().
                capabilities.remove(network)
                networkLinkProperties.remove(network)
                updateNetworkState(network)
            })
        }

        /**
         * Rebuilds the manager's state from both caches: link properties pass through unchanged,
         * and capabilities only if they include Wi-Fi transport. From Android Q on, WifiInfo is
         * read from the transport info of the capabilities just set; below Q it is always null.
         * Example: on Q with transport info whose bssid equals NO_NETWORK_CONNECTED_BSSID,
         * setWifiInfo receives wifiManager?.getConnectionInfo() instead.
         */
        private fun updateNetworkState(network: Network) {
            val networkCapabilities: NetworkCapabilities? = capabilities[network]
            val currentLinkProperties: LinkProperties? = networkLinkProperties[network]
            wifiInformationManager.update {
                setLinkProperties(currentLinkProperties)
                setNetworkCapabilities(if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) networkCapabilities else null)
                val wifiInfo: WifiInfo? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getNetworkCapabilities()
                        ?.getTransportInfo() as? WifiInfo
                    else null
                // Fall back to the WifiManager when the transport info is missing or hides the BSSID
                setWifiInfo(
                    if (wifiInfo != null && wifiInfo.bssid != NO_NETWORK_CONNECTED_BSSID) wifiInfo
                    else wifiManager?.getConnectionInfo(),
                )
            }
        }
    }

    companion object {
        /**
         * Compared against the transport info's bssid in updateNetworkState; a match selects the
         * WifiManager connection info.
         */
        const val NO_NETWORK_CONNECTED_BSSID: String = "02:00:00:00:00:00"
    }
}
