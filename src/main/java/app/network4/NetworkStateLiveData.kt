/*
 * Publishes the device's current network kind as a LiveData value: Cellular, WiFi with its SSID,
 * or null when there is no usable network. While the LiveData is observed, onActive registers a
 * default-network callback and pushes an initial value, and onInactive unregisters that same
 * callback. Each update re-reads the active network's capabilities through resolveNetworkType. It
 * publishes the result with postValue, so updateValue may be called from the callback's thread.
 */
package app.network4

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData

class NetworkStateLiveData(private val appContext: Context) : LiveData<NetworkType?>() {
    /**
     * Set by createNetworkCallback on each onActive and read by onInactive, so the same instance
     * that was registered is the one unregistered.
     */
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    private val connectivityManager: ConnectivityManager? =
        appContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val wifiManager =
        appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    private fun resolveNetworkType(context: Context): NetworkType? {
        var capabilities: NetworkCapabilities? = null

        try {
            capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        } catch (e: Exception) {
            // treated as no active network
        }

        // Cellular is checked first, so a network reporting both cellular and Wi-Fi transports
        // yields Cellular.
        return if (capabilities == null) {
            null
        }
        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            NetworkType.Cellular
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
        ) {
            val ssid = currentSsid()
            NetworkType.WiFi(ssid)
        } else {
            null
        }
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // Only capability changes that are both internet-capable and validated trigger a
                // re-read; onLost always re-evaluates, which can post null.
                if (networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                    ) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    updateValue()
                }
            }

            override fun onLost(network: Network) {
                updateValue()
            }
        }

        return connectivityManagerCallback
    }

    /**
     * Null when WifiManager is unavailable or has no connection info; otherwise the SSID as
     * cleaned by getCleanSsid.
     */
    private fun currentSsid() = wifiManager?.connectionInfo?.getCleanSsid()

    fun updateValue() = postValue(resolveNetworkType(appContext))

    override fun onActive() {
        super.onActive()
        connectivityManager?.registerDefaultNetworkCallback(createNetworkCallback())
        updateValue()
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager?.unregisterNetworkCallback(connectivityManagerCallback)
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(NetworkStateLiveData::class.java)
    }
}
