package network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Network monitor
 * @property context Context used to access the connectivity service
 */
class NetworkMonitor(
    private val context: Context,
    transportTypes: Array<Int>? = null,
    callback: ConnectivityManager.NetworkCallback? = null,
    requestNetwork: Boolean = false
) {

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(NetworkMonitor::class.java)

        /**
         * Check network state permission.
         * @param context Context
         */
        fun hasNetworkStatePermission(context: Context): Boolean {
            // Checks CHANGE_NETWORK_STATE, the permission requestNetwork needs, granted to the
            // caller or this process.
            return context.checkCallingOrSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Network type
         * @property INTERNET Static value for INTERNET
         * @property CELLULAR Static value for CELLULAR
         * @property WIFI Static value for WIFI
         * @property ETHERNET Static value for ETHERNET
         */
        enum class NetworkType(private val type: Int) {

            /**
             * INTERNET
             */
            INTERNET(0),

            /**
             * CELLULAR
             */
            CELLULAR(1),

            /**
             * WIFI
             */
            WIFI(2),

            /**
             * ETHERNET
             */
            ETHERNET(3)
        }
    }

    /**
     * Networks reported available and not yet lost, in arrival order. A network is only removed by
     * onLost.
     */
    private val networks = CopyOnWriteArrayList<Network>()

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkRequest: NetworkRequest

    /**
     * Always assigned at the start of register, which init calls, so it is set once construction
     * finishes.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * True only when the latest register call finished without throwing.
     */
    private var connected = false

    init {
        val builder = NetworkRequest.Builder()
        // Transports in one request are alternatives: a network with any of them matches. Null
        // selects wifi, cellular, VPN and ethernet.
        builder.addTransportTypes(
            transportTypes
                ?: arrayOf(
                    NetworkCapabilities.TRANSPORT_WIFI,
                    NetworkCapabilities.TRANSPORT_CELLULAR,
                    NetworkCapabilities.TRANSPORT_VPN,
                    NetworkCapabilities.TRANSPORT_ETHERNET
                )

        )
        // Only networks that declare internet capability match the request.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        networkRequest = builder.build()
        // Must run after networkRequest is assigned, since register passes it to the connectivity
        // manager.
        register(requestNetwork, callback)
    }

    private fun NetworkRequest.Builder.addTransportTypes(transportTypes: Array<out Int>): NetworkRequest.Builder {
        transportTypes.forEach {
            this.addTransportType(it)
        }
        return this
    }

    private fun hasInternetCapability(capabilities: NetworkCapabilities) =
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    /**
     * Null when capabilities are unavailable or lack internet. Cellular is checked first, so a
     * network with both cellular and wifi transports is CELLULAR. A network with none of the
     * three, such as VPN, is INTERNET.
     */
    private fun getNetworkType(network: Network?): NetworkType? {
        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        var networkType: NetworkType? = null
        if (capabilities != null && hasInternetCapability(capabilities)) {
            networkType = when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                else -> NetworkType.INTERNET
            }
        }
        return networkType
    }

    private fun addNetwork(network: Network) = networks.add(network)

    private fun removeNetwork(network: Network) = networks.remove(network)

    /**
     * Matches types.
     * If types is specified, only return true when at least one network is present and all network types are contained in types.
     * If types is null, only return true when at least one network is present.
     * @param types NetworkType
     */
    fun matchesTypes(types: List<NetworkType>?): Boolean {

        // Types are read live, so networks that have since lost internet or capabilities are
        // dropped here.
        val first: List<NetworkType> = networks
            .map(::getNetworkType)
            .filterNotNull()
            .toList()

        // Example: wifi and cellular networks with types [WIFI] gives false; with types null gives
        // true. No typed networks always gives false.
        return first.isNotEmpty() && (types?.containsAll(first) ?: true)
    }

    /**
     * Registers the network callback.
     * @param requestNetwork true to request the network, false to only listen to it
     * @param callback optional callback notified of network events
     */
    fun register(requestNetwork: Boolean, callback: ConnectivityManager.NetworkCallback?) {

        try {

            // The list is updated before forwarding, so the callback sees the new state.
            networkCallback = object : ConnectivityManager.NetworkCallback() {

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    addNetwork(network)
                    callback?.onAvailable(network)
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    // Capability changes leave the list alone; types are recomputed on each
                    // matchesTypes call.
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    callback?.onCapabilitiesChanged(network, networkCapabilities)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    removeNetwork(network)
                    callback?.onLost(network)
                }
            }

            // requestNetwork asks the system to bring up a matching network;
            // registerNetworkCallback only listens.
            if (requestNetwork) {
                connectivityManager.requestNetwork(networkRequest, networkCallback)
            } else {
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
            }

            connected = true

        } catch (e: Exception) {
            // The failure is logged; the monitor stays usable but receives no events.
            LOG.error("Failed to register network callback", e)
            connected = false
        }
    }

    /**
     * Unregisters the network callback.
     */
    fun unregisterCallback() {
        // Ignores exceptions such as IllegalArgumentException when this callback is not currently
        // registered.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
        }
    }
}
