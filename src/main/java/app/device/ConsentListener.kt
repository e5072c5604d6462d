package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager

/**
 * The network state a support report lists: Wi-Fi on, Ethernet connected, airplane
 * mode, roaming and the SIM's operator code (MCC+MNC). A state the app may not read counts as
 * false (or null for the SIM code).
 */
object ConsentListener {

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean = try {
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled == true
    } catch (e: SecurityException) {
        false
    }

    @JvmStatic
    fun isEthernetConnected(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_ETHERNET)

    @JvmStatic
    fun isAirplaneMode(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    @JvmStatic
    fun isRoaming(context: Context): Boolean = telephony(context)?.isNetworkRoaming == true

    @JvmStatic
    fun getSimCode(context: Context): String? = telephony(context)?.simOperator?.takeIf { it.isNotEmpty() }

    private fun telephony(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    private fun hasTransport(context: Context, transport: Int): Boolean = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        manager?.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(transport) == true
    } catch (e: SecurityException) {
        false
    }
}
