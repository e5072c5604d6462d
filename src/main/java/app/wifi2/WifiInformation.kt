/*
 * Holds one snapshot of Wi-Fi state and derives from it a connection state, a scan result wrapper,
 * and SSID, BSSID and MLO link values, turning placeholder readings into null. Each derived value
 * is lazy: it is computed from the constructor values on first read and then kept. Equality and
 * hashing use a chosen subset of fields, so snapshots that differ only in timestamp, NetworkInfo,
 * link properties or supported bands compare equal.
 */
package app.wifi2

import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.network.ConnectionState
import com.v3d.android.library.wifi.wifi.model.beacon.Beacon
import wifi.scan.ScanResultWrapper

data class WifiInformation(
    private val timestamp: Long,
    private val state: Int?,
    private val networkInfo: NetworkInfo?,
    val wifiInfo: WifiInfo?,
    val dhcpInfo: DhcpInfo?,
    private val networkCapabilities: NetworkCapabilities?,
    private val linkProperties: LinkProperties?,
    val supportedBands: SupportedBandsInformation?,
    val scanResults: List<ScanResult>?,
    val currentScanResult: ScanResult?,
    private val passpoint: Boolean,
    val beacon: Beacon?,
) {

    /**
     * Maps the raw WifiManager state. A null state, or any value not listed such as
     * WIFI_STATE_UNKNOWN, gives UNKNOWN.
     */
    val connectionState by lazy {
        when (state) {
            /**
             * Indicates that Wi-Fi is disabled or being disabled.
             */
            WifiManager.WIFI_STATE_DISABLED -> ConnectionState.DISABLED
            WifiManager.WIFI_STATE_DISABLING -> ConnectionState.DISABLED
            /**
             * Indicates that enabling Wi-Fi is in progress.
             */
            WifiManager.WIFI_STATE_ENABLING -> ConnectionState.SEARCHING
            /**
             * Indicates that Wi-Fi is enabled.
             */
            WifiManager.WIFI_STATE_ENABLED -> {
                // When the state is ENABLED, sources are tried in order: network capabilities,
                // then WifiInfo's IP address, then legacy NetworkInfo. Only the first non-null
                // source decides.
                if (networkCapabilities != null) {
                    // CONNECTED needs a Wi-Fi or Wi-Fi Aware transport and both INTERNET and
                    // VALIDATED. A Wi-Fi network with internet that is not yet validated counts as
                    // DISCONNECTED.
                    when (listOf(
                        NetworkCapabilities.TRANSPORT_WIFI,
                        NetworkCapabilities.TRANSPORT_WIFI_AWARE
                    ).any { networkCapabilities.hasTransport(it) }) {
                        false -> ConnectionState.DISCONNECTED
                        else -> when (listOf(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET,
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        ).all { networkCapabilities.hasCapability(it) }) {
                            true -> ConnectionState.CONNECTED
                            else -> ConnectionState.DISCONNECTED
                        }
                    }
                } else {
                    if (wifiInfo != null) {
                        when (wifiInfo.ipAddress != 0) {
                            true -> ConnectionState.CONNECTED
                            else -> ConnectionState.DISCONNECTED
                        }
                    } else {
                        // Reached only when both networkCapabilities and wifiInfo are null. A null
                        // networkInfo here gives DISCONNECTED.
                        when (networkInfo != null &&
                                networkInfo.type == ConnectivityManager.TYPE_WIFI &&
                                networkInfo.state == NetworkInfo.State.CONNECTED) {
                            true -> ConnectionState.CONNECTED
                            else -> ConnectionState.DISCONNECTED
                        }
                    }
                }
            }
            else -> ConnectionState.UNKNOWN
        }
    }

    val scanResultWrapper by lazy {
        // A null state is passed on as WIFI_STATE_UNKNOWN, so the wrapper always receives a value.
        ScanResultWrapper(wifiInfo, networkCapabilities, state ?: WifiManager.WIFI_STATE_UNKNOWN, networkInfo)
    }

    val ssid by lazy {
        // Gives null both when wifiInfo is null and when it reports the UNKNOWN_SSID placeholder.
        when (wifiInfo?.ssid) {
            UNKNOWN_SSID -> null
            else -> wifiInfo?.ssid
        }
    }
    val bssid by lazy {
        // Follows the same pattern as ssid: this fixed address is returned as null instead of
        // being passed through.
        when (wifiInfo?.bssid) {
            "02:00:00:00:00:00" -> null
            else -> wifiInfo?.bssid
        }
    }
    private val rssi by lazy { wifiInfo?.rssi }

    val affiliatedMloLinks by lazy {
        when {
            // getAffiliatedMloLinks exists only from API 33, so older devices get null. toList
            // builds a list from the returned collection.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> wifiInfo?.affiliatedMloLinks?.toList()
            else -> null
        }
    }

    /**
     * Replaces the generated data class equals. It compares state, RSSI, DHCP gateway,
     * capabilities, scan results, current scan result, passpoint and beacon, plus MLO links on API
     * 33 and above.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance never equals an object of any other class.
        if (WifiInformation::class.java != other?.javaClass) return false

        other as WifiInformation

        if (state != other.state) return false
        // Only RSSI and gateway are read from WifiInfo and DhcpInfo, so other changes in those
        // objects, such as the SSID, do not break equality.
        if (wifiInfo?.rssi != other.wifiInfo?.rssi) return false
        if (dhcpInfo?.gateway != other.dhcpInfo?.gateway) return false
        if (networkCapabilities != other.networkCapabilities) return false
        if (scanResults != other.scanResults) return false
        if (currentScanResult != other.currentScanResult) return false
        if (passpoint != other.passpoint) return false
        if (beacon != other.beacon) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (wifiInfo?.affiliatedMloLinks != other.wifiInfo?.affiliatedMloLinks) return false
        }

        return true
    }

    /**
     * Mixes the same fields as equals, so equal snapshots hash equally. The MLO term is 0 below
     * API 33, matching equals skipping it there.
     */
    override fun hashCode(): Int {
        var result = state ?: 0
        result = 31 * result + (wifiInfo?.rssi ?: 0)
        result = 31 * result + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wifiInfo?.affiliatedMloLinks?.hashCode() ?: 0
        } else {
            0
        }
        result = 31 * result + (dhcpInfo?.gateway ?: 0)
        result = 31 * result + (networkCapabilities?.hashCode() ?: 0)
        result = 31 * result + (scanResults?.hashCode() ?: 0)
        result = 31 * result + (currentScanResult?.hashCode() ?: 0)
        result = 31 * result + passpoint.hashCode()
        result = 31 * result + (beacon?.hashCode() ?: 0)
        return result
    }

    /**
     * Leaves out scanResults, linkProperties and supportedBands.
     */
    override fun toString(): String =
        "WifiInformation(timestamp=$timestamp, state=$state, networkInfo=$networkInfo, wifiInfo=$wifiInfo, dhcpInfo=$dhcpInfo, networkCapabilities=$networkCapabilities, currentScanResult=$currentScanResult, passpoint=$passpoint, beacon=$beacon)"


    companion object {
        /**
         * Compared against WifiInfo.ssid in the ssid property.
         */
        private val UNKNOWN_SSID = "<unknown ssid>"
    }

}
