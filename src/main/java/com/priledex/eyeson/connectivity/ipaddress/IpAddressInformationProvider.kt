/*
 * Finds the public IP address, ISP and optionally a local link address for each active SIM data
 * network and for Wi-Fi. Connectivity changes rebuild a map from SIM or Wi-Fi keys to connectivity
 * details, and create one HTTP client per transport that is bound to that network's socket
 * factory. A request looks up the key, then on a shared background executor checks the disk cache
 * and roaming rules before querying the configured server. Results are cached and stored in a
 * per-transport list, and listeners get old and new snapshots of that list. A non-null
 * configuration must arrive before any caching happens.
 */
package com.priledex.eyeson.connectivity.ipaddress

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.carrier.aggregation.RadioInformationProvider
import app.probe.SimInformationManager
import cellular.band.RadioInformation
import cellular.band.NetworkServiceState
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformation
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationListener
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationProvider
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationProvider.ConnectivityInformationKey
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationProvider.ConnectivityInformationKey.SimKey
import com.priledex.eyeson.connectivity.connectivity.ConnectivityInformationProvider.ConnectivityInformationKey.WifiKey
import com.priledex.eyeson.connectivity.connectivity.TransportType
import com.priledex.eyeson.connectivity.connectivity.TransportType.CellularType
import com.priledex.eyeson.connectivity.connectivity.TransportType.WifiType
import com.priledex.eyeson.connectivity.ipaddress.IpResponseParser.IpResponse
import com.v3d.android.library.core.cache.DiskCache
import com.v3d.android.library.core.cache.Serializer
import com.v3d.android.library.core.configuration.RoamingMode
import com.v3d.android.library.core.provider.BaseProvider
import com.v3d.android.library.core.provider.ProviderConfiguration
import ipinfo.IpAddressInformationListener
import ipaddress.IpAddressInformationProviderConfiguration
import logging.Log2
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class IpAddressInformationProvider(
    context: Context, configuration: IpAddressInformationProviderConfiguration?,
    private val simInformationProvider: SimInformationManager,
    private val radioInformationProvider: RadioInformationProvider,
    private val connectivityInformationProvider: ConnectivityInformationProvider,
) : BaseProvider<IpAddressInformationListener, IpAddressInformationProviderConfiguration>(
    context,
    configuration
), ConnectivityInformationListener {
    /**
     * Stays null until applyConfiguration receives a non-null configuration. Every use is
     * null-safe, so until then nothing is cached and the find methods return null.
     */
    private var cache: DiskCache<ConnectivityInformationKey, IpResponse>? = null

    private val wifiManager: WifiManager?
    private val clients: MutableMap<TransportType, OkHttpClient> = Collections.synchronizedMap(LinkedHashMap())
    private val ipAddressList: MutableList<IpAddressInformation> = ArrayList<IpAddressInformation>()
    /**
     * The same list object as ipAddressList, not a copy, so ipAddresses exposes the live list that
     * runAndNotify locks on.
     */
    private val ipAddressesView: MutableList<IpAddressInformation> = this.ipAddressList
    /**
     * Replaced as a whole rather than mutated, so readers see either the previous map or the new
     * one.
     */
    private var connectivityByKey: MutableMap<ConnectivityInformationKey, ConnectivityInformation> =
        LinkedHashMap<ConnectivityInformationKey, ConnectivityInformation>()

    init {
        this.wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    /**
     * A server request happens only when a client exists for the key's transport, no response is
     * cached, the configuration asks for the public IP or ISP, and roaming is authorized. A cache
     * hit therefore reaches the callback as null rather than as a built result. The callback runs
     * on the executor thread.
     */
    private fun loadAsync(key: ConnectivityInformationKey, callback: ((IpAddressInformation?) -> Unit)) {
        executor.execute(
            Runnable {
                var ipAddressInformation: IpAddressInformation? = null
                try {
                    val configuration = this.configuration
                    val response: IpResponse? = cache?.get(key)
                    val client = clients.get(key.transportType)
                    val roamingMode = configuration?.roamingMode
                    // Null when there is no configuration or roaming mode, and the request
                    // condition below needs exactly true, so null blocks the fetch.
                    val isAuthorized = if (configuration != null && roamingMode != null) isRoamingAuthorized(roamingMode) else null
                    Log2.verbose(
                        TAG, "handleKey(" + key + ") / " + response + " / " + client + " / " + configuration + " / " + isAuthorized
                    )
                    if (client != null && response == null && configuration != null &&
                        (configuration.isPublicIpAddress || configuration.isInternetServiceProvider) && isAuthorized == true
                    ) {
                        // For example, with isPublicIpAddress true and isInternetServiceProvider
                        // false, the query string appended to the server is "?ip=true&isp=false".
                        val request: Request = Request.Builder().get().url(
                            configuration.server
                                    + "?ip=" + configuration.isPublicIpAddress
                                    + "&isp=" + configuration.isInternetServiceProvider
                        ).build()
                        Log2.verbose(TAG, "No value for " + key + ". Will request " + request)
                        try {
                            client.newCall(request).execute().use { httpResponse: Response ->
                            if (httpResponse.isSuccessful) {
                                val ipResponse: IpResponse? = IpResponseParser.parse(httpResponse.body?.byteStream())
                                if (ipResponse != null) {
                                    Log2.verbose(TAG, "add to cache " + key + " = " + ipResponse)
                                    // The final flag passed to the cache is true only for SIM
                                    // keys.
                                    cache?.add(key, ipResponse, key is SimKey)

                                    // Connectivity details are looked up at response time. If the
                                    // map changed meanwhile, they may be null and no local address
                                    // is filled in.
                                    val information = buildIpAddress(ipResponse, key, connectivityByKey.get(key))
                                    runAndNotify { addIpAddress(this@IpAddressInformationProvider, information) }
                                    ipAddressInformation = information
                                }
                            }
                            }
                        } catch (e: IOException) {
                            // An I/O failure only logs, leaving the result null, so the callback
                            // still gets null.
                            Log2.errorWithThrowable(TAG, e, e.message)
                        }
                    }
                } catch (e: Throwable) {
                    callback.invoke(null)
                    throw e
                }
                callback.invoke(ipAddressInformation)
            })
    }

    /**
     * Each non-null configuration rebuilds the cache with cacheDuration in seconds. A null
     * configuration keeps the existing cache.
     */
    fun applyConfiguration(
        old: IpAddressInformationProviderConfiguration?,
        configuration: IpAddressInformationProviderConfiguration?
    ) {
        super.onUpdate(old, configuration)
        Log2.verbose(TAG, "onConfigurationChanged(" + old + ", " + configuration + ")")
        if (configuration != null) {
            cache = DiskCache<ConnectivityInformationKey, IpResponse>(context, configuration.cacheDuration, TimeUnit.SECONDS, IpResponseSerializer() as Serializer<IpResponse?>)
        }
    }

    override fun onUpdate(old: IpAddressInformationProviderConfiguration?, newConfiguration: IpAddressInformationProviderConfiguration?) {
        applyConfiguration(old, newConfiguration)
    }


    override fun onConnectivityInformationChanged(
        previousConnectivityInformation: List<ConnectivityInformation>,
        currentConnectivityInformation: List<ConnectivityInformation>
    ) {
        Log2.verbose(TAG, "onConnectivityInformationChanged(" + previousConnectivityInformation + ", " + currentConnectivityInformation + ")")
        // Only cellular networks that disappeared are cleaned up, using ConnectivityInformation
        // equality. A lost Wi-Fi network keeps its client and its list entry.
        val listToBeRemoved = previousConnectivityInformation
            .filter { it.transportType is CellularType && !currentConnectivityInformation.contains(it) }
        listToBeRemoved.forEach { connectivityInformation ->
            val transportType = connectivityInformation.transportType
            if (transportType is CellularType) {
                clients.remove(transportType)
                // Dropping the cached response for that subscription makes the next request for it
                // query the server again.
                cache?.remove(SimKey(transportType.subscriptionIdentifier))
                runAndNotify {
                    removeIpAddressesFor(this@IpAddressInformationProvider, connectivityInformation)
                }
            }
        }

        val keys = mutableMapOf<ConnectivityInformationKey, ConnectivityInformation>()
        currentConnectivityInformation.forEach { connectivityInformation: ConnectivityInformation ->
            val transportType = connectivityInformation.transportType
            val network = connectivityInformation.network
            // Every current network gets a fresh client on each change. The socket factory sends
            // its traffic over that specific network, and each call is limited to 10 seconds.
            val client = OkHttpClient.Builder()
                .socketFactory(network.socketFactory)
                .callTimeout(10, TimeUnit.SECONDS)
                .build()

            clients[transportType] = client

            when (transportType) {
                is CellularType -> {
                    keys[SimKey(transportType.subscriptionIdentifier)] = connectivityInformation
                }

                is WifiType -> {
                    val ssid: String?
                    val securityType: Int?
                    val bssid: String?
                    if (Build.VERSION.SDK_INT >= 31) {
                        // From API 31 the Wi-Fi details come from the network capabilities, along
                        // with the security type.
                        val wifiInfo = connectivityInformation.networkCapabilities.transportInfo as? WifiInfo
                        ssid = wifiInfo?.ssid
                        securityType = wifiInfo?.currentSecurityType
                        bssid = wifiInfo?.bssid
                    } else {
                        val wifiInfo = wifiManager?.getConnectionInfo()
                        ssid = wifiInfo?.ssid
                        securityType = null
                        bssid = wifiInfo?.bssid
                    }
                    // With no readable SSID no Wi-Fi key is stored, so requestWifiIpAddress
                    // answers null and findWifiIpAddress returns null.
                    if (ssid != null && ssid != WifiManager.UNKNOWN_SSID) {
                        keys[WifiKey(ssid, securityType, bssid)] = connectivityInformation
                    }
                }
            }
        }

        Log2.verbose(TAG, "Keys = " + keys)
        // Assigned only after all clients are registered, so any key in the map has a client
        // unless a later change removed it.
        this.connectivityByKey = keys
    }

    /**
     * A null subscriptionId never matches. Without a match the callback runs synchronously with
     * null; otherwise it runs later on the executor.
     */
    fun requestIpAddressBySubscriptionId(subscriptionId: Int?, callback: ((IpAddressInformation?) -> Unit)) {
        val entry = connectivityByKey.entries.firstOrNull { (key, _) ->
            key is SimKey && subscriptionId != null && key.subscriptionIdentifier == subscriptionId
        }

        if (entry != null) {
            loadAsync(entry.key, callback)

            return
        }

        callback.invoke(null)
    }

    fun requestWifiIpAddress(callback: ((IpAddressInformation?) -> Unit)) {
        // Takes the first Wi-Fi key in insertion order; at most one is expected per change.
        val entry = connectivityByKey.entries.firstOrNull { (key, _) -> key is WifiKey }
        if (entry != null) {
            loadAsync(entry.key, callback)

            return
        }

        callback.invoke(null)
    }

    /**
     * This method is used to indicate that the provider must become ready to use behaviour
     */
    override fun start() {
        connectivityInformationProvider.addCallback(this)
    }

    /**
     * This method is used to indicate that the provider must be in an idle mode
     * It must not be active anymore
     */
    override fun stop() {
        connectivityInformationProvider.removeCallback(this)
    }

    val ipAddresses: MutableList<IpAddressInformation>
        get() = ipAddressesView

    /**
     * Reads only the cache and never contacts the server. It returns null when there is no cache,
     * no matching key, or no unexpired entry.
     */
    fun findIpAddressBySubscriptionId(subscriptionId: Int?): IpAddressInformation? {
        val entry = connectivityByKey.entries.firstOrNull { (key, _) ->
            key is SimKey && subscriptionId != null && key.subscriptionIdentifier == subscriptionId
        }

        if (entry != null) {
            val key = entry.key
            return cache?.get(key)?.let { ipResponse ->
                buildIpAddress(ipResponse, key, entry.value)
            }
        }

        return null
    }

    fun findWifiIpAddress(): IpAddressInformation? {
        // Same cache-only lookup as findIpAddressBySubscriptionId, for the first Wi-Fi key.
        val entry = connectivityByKey.entries.firstOrNull { (key, _) -> key is WifiKey }
        if (entry != null) {
            val key = entry.key
            return cache?.get(key)?.let { ipResponse ->
                buildIpAddress(ipResponse, key, entry.value)
            }
        }

        return null
    }

    private fun buildIpAddress(
        response: IpResponse,
        key: ConnectivityInformationKey,
        connectivityInformation: ConnectivityInformation?
    ): IpAddressInformation {
        val configuration = this.configuration
        var localIpAddress: String? = null
        // The local address is filled in only when the configuration asks for the private IP.
        // associateBy keeps the last address of each version. For example, for [IPv6 a, IPv4 b,
        // IPv4 c], the result is c.
        if (configuration != null && configuration.isPrivateIpAddress) {
            // Link addresses indexed by IP version; an IPv4 address is preferred over an IPv6 one
            val addressesByVersion = connectivityInformation?.linkProperties?.linkAddresses
                ?.associateBy { IpAddressInformation.detectIpVersion(it.address.hostAddress) }
            val address = addressesByVersion?.get(IpAddressInformation.IpVersion.IPv4)
                ?: addressesByVersion?.get(IpAddressInformation.IpVersion.IPv6)
            localIpAddress = address?.address?.hostAddress
        }
        return IpAddressInformation(
            key.transportType,
            response.publicIpAddress,
            localIpAddress,
            response.internetServiceProvider
        )
    }

    private fun isRoamingAuthorized(roamingMode: RoamingMode): Boolean {
        // Wi-Fi counts as present if any current connectivity entry has the Wi-Fi transport.
        val wifiInformation = connectivityInformationProvider.connectivityInformations.find { it.transportType == WifiType }
        // Picks a radio with data enabled, registered on a cell, and in a roaming or unknown
        // service state. Null means no SIM is roaming.
        val simInformation = radioInformationProvider.radioInformations().find {
            it.simInformation?.dataEnabled == true
                    && it.cellInformation?.isRegistered == true
                    && listOf(NetworkServiceState.ROAMING, NetworkServiceState.ROAMING_INTERNATIONAL, NetworkServiceState.UNKNOWN).contains(it.networkStatus)
        }

        return isAuthorized(roamingMode, wifiInformation, simInformation)
    }


    /**
     * Both snapshots are taken under the list lock around the change, so listeners see a
     * consistent before and after. They are notified later through post, using copies.
     */
    private fun runAndNotify(block: () -> Unit) {
        val oldValues: MutableList<IpAddressInformation>
        val newValues: MutableList<IpAddressInformation>
        synchronized(ipAddressList) {
            oldValues = ipAddresses.toMutableList()
            block()
            newValues = ipAddresses.toMutableList()
        }

        post({
            callbacks.forEach { callback -> callback.onIpAddressesChanged(oldValues, newValues) }
        })
    }

    companion object {
        /**
         * A single thread, shared by every instance, runs loads one at a time in submission order.
         */
        private val executor = Executors.newSingleThreadExecutor()

        fun isAuthorized(
            roamingMode: RoamingMode,
            wifiInformation: ConnectivityInformation?,
            cellularInformation: RadioInformation?
        ): Boolean {

            Log2.verbose("IpAddressInformationProvider",
                "isAuthorized(" + roamingMode + ", " + wifiInformation + " (" + (wifiInformation == null) + "), " +
                        cellularInformation + " (" + (cellularInformation == null) + "))"
            )

            // ON always allows the request. WIFI_ONLY allows it when Wi-Fi is present or no SIM is
            // roaming. OFF allows it only with no roaming SIM. For example, WIFI_ONLY with Wi-Fi
            // and a roaming SIM gives true, while OFF in the same case gives false.
            val on = roamingMode == RoamingMode.ON
            val wifiOnly = roamingMode == RoamingMode.WIFI_ONLY && (wifiInformation != null || cellularInformation == null)
            val off = roamingMode == RoamingMode.OFF && cellularInformation == null

            return on || wifiOnly || off
        }

        private fun matchesConnectivity(connectivity: ConnectivityInformation, ipAddress: IpAddressInformation) =
            ipAddress.transportType == connectivity.transportType

        private fun addIpAddress(
            provider: IpAddressInformationProvider,
            ipAddress: IpAddressInformation
        ) {
            // Removing before adding keeps at most one entry per transport type.
            provider.ipAddressList.removeAll { it.transportType == ipAddress.transportType }
            provider.ipAddressList.add(ipAddress)
        }

        private fun removeIpAddressesFor(provider: IpAddressInformationProvider, connectivity: ConnectivityInformation) {
            // Removes every entry whose transport type equals the lost network's transport type.
            provider.ipAddressList.removeAll { ipAddress(it, connectivity) }
        }

        private fun ipAddress(ipAddress: IpAddressInformation, connectivity: ConnectivityInformation): Boolean {
            return matchesConnectivity(connectivity, ipAddress)
        }
    }

}
