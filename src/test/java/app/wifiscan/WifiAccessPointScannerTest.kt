/*
 * Checks that WifiAccessPointScanner reads a platform scan into DeviceInfo's access points and
 * that Channel24GhzAnalyzer maps them to channels. The test grants location and wifi permissions
 * and enables the wifi feature, then seeds the shadow WifiManager with three results. It starts
 * the scan and sends the results-available broadcast, and idling the main looper delivers it. The
 * stored results are then checked for order, band, channel and BSSID similarity.
 */
package app.wifiscan

import android.app.Application
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import app.wifi.channel.Channel24GhzAnalyzer
import device.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wifi.channels.JalveTia

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiAccessPointScannerTest {

    /**
     * Only the fields the scanner and analyzer read are set; every result is a 20 MHz WPA2
     * network.
     */
    private fun scanResult(bssid: String, ssid: String, frequency: Int, level: Int) = ScanResult().apply {
        BSSID = bssid
        SSID = ssid
        this.frequency = frequency
        this.level = level
        capabilities = "[WPA2-PSK-CCMP][ESS]"
        channelWidth = ScanResult.CHANNEL_WIDTH_20MHZ
    }

    @Test
    fun aScanIsReadIntoAccessPointsWithTheirChannelAndBand() {
        val app = RuntimeEnvironment.getApplication()
        // The scan is only tried with these permissions granted.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE
        )
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setScanResults(listOf(
            scanResult("aa:bb:cc:dd:ee:01", "box", 2437, -50),
            scanResult("aa:bb:cc:dd:ee:02", "box", 5180, -58),
            scanResult("12:34:56:78:9a:bc", "neighbour", 2412, -71)
        ))
        var succeeded = false
        val scanner = WifiAccessPointScanner(app, DeviceInfo.getInstance(), wifiManager)

        scanner.startScan(object : ScanCallback {
            override fun onScanFailed(str: String?) = Unit
            override fun onScanSuccess() { succeeded = true }
        })
        // The platform's own broadcast once the scan is done (Robolectric's carries no extras).
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        // Idling runs the broadcast receiver, which calls onScanSuccess.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(succeeded)
        val scanned = DeviceInfo.getInstance().scanResults
        // Results are kept in the order the platform returned them.
        assertEquals(listOf("aa:bb:cc:dd:ee:01", "aa:bb:cc:dd:ee:02", "12:34:56:78:9a:bc"), scanned.map { it.bssid })
        // 5180 MHz lies in the 5 GHz band.
        assertEquals(JalveTia.WifiStandard2.STANDARD_5GHZ, JalveTia.standardOf(scanned[1]))
        val analyzer = Channel24GhzAnalyzer(DeviceInfo.getInstance(), JalveTia.groups24GHz.keys, -80, 10)
        assertEquals(listOf("box", "neighbour"), analyzer.getAPs().map { it.ssid })
        // 2437 MHz is channel 6, and the entry's channels are the group the table lists for
        // channel 6.
        val box = analyzer.toChannelEntry(scanned[0])!!
        assertEquals(6, box.channelNumber)
        assertEquals(JalveTia.groups24GHz[6]!!.toSet(), box.channels)
        // 2412 MHz is channel 1.
        assertEquals(1, analyzer.getChannelNumber(scanned[2]))
        // The box's two BSSIDs differ only in their last byte, and the first is reported as having
        // a similar one.
        assertTrue(analyzer.hasSimilarBssid(scanned[0]))
    }
}
