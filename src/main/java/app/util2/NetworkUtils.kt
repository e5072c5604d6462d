/*
 * Inspects device networking: it finds a non-loopback IPv4 address and checks whether the active
 * network uses Wi-Fi.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

object NetworkUtils {

    private val LOG = org.slf4j.LoggerFactory.getLogger(NetworkUtils::class.java)

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, as text, or null
     * when there is none.
     */
    fun getLocalIpv4Address(): String? {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        for (networkInterface in Collections.list(interfaces)) {
            val addrs = networkInterface.inetAddresses
            for (addr in Collections.list(addrs)) {
                if (addr != null && !addr.isLoopbackAddress && addr is Inet4Address) {
                    return addr.hostAddress
                }
            }
        }
        return null
    }

    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cap = cm.getNetworkCapabilities(cm.activeNetwork)
        // A null capabilities result, such as when there is no active network, yields false.
        return cap?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
