package wifi.scan

import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiInfo

/**
 * The connected network as the channel analyzers look it up among the scan results: its SSID (as
 * WifiInfo gives it, quoted) and BSSID, from the connection info or else from the Wi-Fi network's
 * capabilities.
 */
class ScanResultWrapper(
    wifiInfo: WifiInfo?,
    networkCapabilities: NetworkCapabilities?,
    val state: Int,
    val networkInfo: NetworkInfo?
) {
    private val info: WifiInfo? = wifiInfo ?: networkCapabilities?.transportInfo as? WifiInfo

    val SSID: String? = info?.ssid

    val bssid: String? = info?.bssid
}
