package wifi.info

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.scope.ReflectionHelper
import app.wifi2.SupportedBandsInformation
import app.wifi2.WifiInformation
import beacon.BeaconParser
import beacon.WifiInfoElementsReader
import beacon.WifiInfoElementsReflectReader
import com.v3d.android.library.wifi.wifi.provider.WifiInformationListener
import logging.Log2

/**
 * Class that help you to manage the `WifiInformation` instances.
 *
 * @property wifiManager the Android [WifiManager].
 * @property packageManager the Android [PackageManager].
 * @property listener the callback that will be used to notify the change.
 */
class WifiInformationManager(
    context: Context,
    private val wifiManager: WifiManager?,
    private val packageManager: PackageManager,
    reflectionHelper: ReflectionHelper?,
    private val listener: WifiInformationListener
) : ContextWrapper(context) {

    /**
     * The network information.
     */
    private var networkInfo: NetworkInfo? = null

    /**
     * The WIFI link information.
     */
    private var wifiInfo: WifiInfo? = null

    /**
     * The Network link property.
     */
    private var linkProperties: LinkProperties? = null

    /**
     * The WIFI network capabilities.
     */
    private var networkCapabilities: NetworkCapabilities? = null

    /**
     * The WIFI scan results list.
     */
    private var scanResults: List<ScanResult>? = null

    /**
     * The connected scan result of the WIFI network.
     */
    private var connectedScanResult: ScanResult? = null

    /**
     * The last published Wi-Fi information.
     */
    private var info: WifiInformation? = null

    /**
     * Instance of the beacon parser.
     */
    private val beaconParser: BeaconParser? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R the elements come from the public API; below R they need reflection, and
            // there is no parser without a helper.
            WifiInfoElementsReader()
        } else {
            reflectionHelper?.let { WifiInfoElementsReflectReader(it) }
        }

    /**
     * The current WIFI state sets to the last known value.
     */
    private var wifiState: Int? = wifiManager?.wifiState

    /**
     * The lazy band support information.
     */
    private val lazyState = lazy {
        // Computed once on first access and then cached. A null entry means the API level is too
        // low to ask: 6 GHz needs R, while 2.4 and 60 GHz need S. The whole value is null without
        // a WifiManager.
        if (wifiManager != null) {
            val ghz6: Boolean? =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    wifiManager.`is6GHzBandSupported`()
                } else {
                    null
                }
            val ghz24: Boolean?
            val ghz60: Boolean?
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                ghz24 = wifiManager.`is24GHzBandSupported`()
                ghz60 = wifiManager.`is60GHzBandSupported`()
            } else {
                ghz24 = null
                ghz60 = null
            }
            SupportedBandsInformation(
                ghz24,
                wifiManager.`is5GHzBandSupported`(),
                ghz6,
                ghz60
            )
        } else {
            null
        }
    }

    /**
     * The band support information.
     */
    private val state: SupportedBandsInformation? by lazyState

    /**
     * Updates the WIFI information from the given [callback].
     */
    fun update(callback: WifiInformationManager.() -> Unit): WifiInformationManager = apply {
        // All field changes made by the callback land before one publish, so a single snapshot
        // reflects them together.
        callback()
        publishInformation()
    }

    /**
     * Compute and publish the WIFI information.
     */
    @Synchronized
    fun publishInformation() {
        // Beacon stays null when no scan result matches the connected BSSID, or when no parser
        // exists (below R without a reflection helper).
        val beacon = connectedScanResult?.let {
            beaconParser?.parseScanResult(it)
        }
        // Passpoint is reported only from O_MR1 and only when the device declares the feature.
        val hasPasspoint =
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1 && packageManager.hasSystemFeature(
                "android.hardware.wifi.passpoint"
            )
        val newInfo = WifiInformation(
            System.currentTimeMillis(),
            wifiState,
            networkInfo,
            wifiInfo,
            wifiManager?.dhcpInfo,
            networkCapabilities,
            linkProperties,
            state,
            scanResults,
            connectedScanResult,
            hasPasspoint,
            beacon
        )
        // The listener fires only when the new snapshot differs from the last published one.
        // previous is read before info is overwritten so the callback receives both.
        if (newInfo != info) {
            val previous = info
            info = newInfo
            listener.onWifiInformationChanged(previous, newInfo)
        }
    }

    /**
     * Handle the received WIFI related broadcast and update the Wi-Fi information.
     */
    @Synchronized
    fun handleBroadcast(intent: Intent?, wifiManager: WifiManager?) {
        if (intent != null) {
            Log2.verbose(
                WifiInformationManager.TAG,
                "computeBroadcast with action '${intent.action}'"
            )
            when (intent.action) {
                WifiManager.WIFI_STATE_CHANGED_ACTION -> update { updateWifiState(this, intent) }
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> update {
                    updateNetworkInfo(
                        this,
                        intent
                    )
                }
                // Uses the manager passed with the broadcast, not the constructor one.
                WifiManager.RSSI_CHANGED_ACTION -> update { refreshConnectionInfo(this, wifiManager) }
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> update {
                    refreshScanResults(this, wifiManager)
                }
                else -> Log2.warning(
                    WifiInformationManager.TAG,
                    "Action ${intent.action} not implemented"
                )
            }
        }
    }

    /**
     * Access to the network capabilities information.
     */
    fun getNetworkCapabilities(): NetworkCapabilities? = networkCapabilities

    /**
     * Access to the current Wi-Fi information.
     */
    fun getInformation(): WifiInformation? = info

    /**
     * Reset all stored information.
     */
    fun reset(): WifiInformationManager = update { resetState(this) }

    /**
     * Set the link properties.
     */
    fun setLinkProperties(linkProperties: LinkProperties?) {
        // Setters do not publish. The value appears in the next update or publishInformation.
        this.linkProperties = linkProperties
    }

    /**
     * Set the network capabilities.
     */
    fun setNetworkCapabilities(networkCapabilities: NetworkCapabilities?) {
        this.networkCapabilities = networkCapabilities
    }

    /**
     * Set the referenced scan results.
     */
    private fun setScanResults(scanResults: List<ScanResult>?) {
        this.scanResults = scanResults
        // Matches the connected network by BSSID against the current wifiInfo. It becomes null
        // when there are no results, no wifiInfo or no match.
        connectedScanResult = scanResults?.firstOrNull { it.BSSID == this.wifiInfo?.bssid }
    }

    /**
     * Set the Wi-Fi information.
     */
    fun setWifiInfo(wifiInfo: WifiInfo?) {
        this.wifiInfo = wifiInfo
        // Re-matches using the new wifiInfo against the stored scan results, so the connected
        // result never refers to a previous connection.
        connectedScanResult = scanResults?.firstOrNull { it.BSSID == wifiInfo?.bssid }
    }

    /**
     * Clear the Wi-Fi information.
     */
    fun clear(): WifiInformationManager = update { clearState(this) }

    /**
     * Get the WIFI state extra value.
     */
    private fun getWifiStateExtra(intent: Intent): Int? =
        if (intent.hasExtra(WifiManager.EXTRA_WIFI_STATE)) {
            // Integer.MIN_VALUE is used as the "absent" default, so a missing or unreadable extra
            // yields null rather than a bogus state.
            intent.getIntExtra(
                WifiManager.EXTRA_WIFI_STATE,
                Integer.MIN_VALUE
            ).takeUnless { it == Integer.MIN_VALUE }
        } else {
            null
        }

    /**
     * Update the WIFI state.
     */
    private fun updateWifiState(self: WifiInformationManager, intent: Intent) {
        self.wifiState = self.getWifiStateExtra(intent)
    }

    /**
     * Update the network information.
     */
    private fun updateNetworkInfo(self: WifiInformationManager, intent: Intent) {
        self.networkInfo = IntentCompat.getParcelableExtra(
            intent,
            WifiManager.EXTRA_NETWORK_INFO,
            NetworkInfo::class.java
        )
    }

    /**
     * Refresh the connection information.
     */
    private fun refreshConnectionInfo(self: WifiInformationManager, wifiManager: WifiManager?) {
        self.setWifiInfo(wifiManager?.getConnectionInfo())
    }

    /**
     * Refresh the scan results.
     */
    private fun refreshScanResults(self: WifiInformationManager, wifiManager: WifiManager?) {
        // Without fine location the previous scan results are kept unchanged.
        if (ContextCompat.checkSelfPermission(
                self,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) { // If location permission granted
            self.setScanResults(wifiManager?.scanResults) // Scan result
        }
    }

    /**
     * Reset the whole state.
     */
    private fun resetState(self: WifiInformationManager) {
        self.wifiState = self.wifiManager?.wifiState
        self.networkInfo = null
        // The Wi-Fi info must be set before the scan results, because setScanResults matches
        // against this.wifiInfo. Doing it the other way round would pair the new results with the
        // stale BSSID.
        self.setWifiInfo(self.wifiManager?.connectionInfo)
        self.networkCapabilities = null
        self.linkProperties = null
        //location
        if (ContextCompat.checkSelfPermission(
                self,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) { // If location permission granted
            self.setScanResults(self.wifiManager?.scanResults) // Scan result
        }
        // Dropping the last snapshot makes the publish that follows in update always notify, with
        // previous = null.
        self.info = null
    }

    /**
     * Clear the whole state.
     */
    private fun clearState(self: WifiInformationManager) {
        self.wifiState = null
        self.networkInfo = null
        self.setWifiInfo(null)
        self.networkCapabilities = null
        self.linkProperties = null
        self.setScanResults(null) // Scan result
        // As in reset, clearing info forces a notification from null to an all-empty snapshot.
        self.info = null
    }

    companion object {
        private const val TAG = "WifiInformationManager"
    }
}
