/*
 * Strips double quotes from the SSID; a null SSID or the "<unknown ssid>" placeholder yields null.
 */
package app.network4

import android.net.wifi.WifiInfo

fun WifiInfo.getCleanSsid(): String? {
    val ssid = ssid?.takeIf { it != "<unknown ssid>" }
    return ssid?.replace("\"", "")
}
