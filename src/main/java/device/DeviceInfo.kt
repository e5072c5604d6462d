package device

import android.content.Context
import android.os.Build
import app.wifi2.WifiScanResultItem

/**
 * What the sign-in calls say about the device in their user agent, and the access points of its
 * last Wi-Fi scan (filled by WifiAccessPointScanner, read by the channel analyzers).
 */
object DeviceInfo {

    /** The access points of the last scan, in scan order. */
    @Volatile
    var scanResults: List<WifiScanResultItem> = emptyList()
        private set

    @JvmStatic
    fun getInstance(): DeviceInfo = this

    fun updateWifiScanResults(scanResults: List<WifiScanResultItem>) {
        this.scanResults = scanResults
    }

    /** The system's name, release and API level, with no character a header would refuse. */
    @JvmStatic
    fun getDeviceDetails(context: Context): String =
        "Android ${Build.VERSION.RELEASE} API ${Build.VERSION.SDK_INT}".replace(Regex("[^A-Za-z0-9._ -]"), "")
}
