/*
 * Connects a shadowed Wi-Fi manager to one access point and gives it a scan result that carries
 * beacon information elements. The test then checks the WifiInformation that
 * WifiInformationManager publishes through its listener after reset(): it must be connected, with
 * the SSID, channel width, band, frequency edges and channels decoded from those elements.
 */
package wifi.info

import android.app.Application
import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import app.network.ConnectionState
import app.wifi2.WifiInformation
import com.v3d.android.library.wifi.wifi.provider.WifiInformationListener
import java.net.InetAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import wifi.beacon.ChannelWidth
import wifi.beacon.FrequencyBand

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiInformationManagerTest {

    @Test
    fun theConnectedAccessPointsBeaconIsReadFromItsScanResult() {
        val app = RuntimeEnvironment.getApplication()
        // Android withholds SSID, BSSID and scan results from apps that lack location permission,
        // so the test grants it first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("box")
            shadowOf(it).setBSSID("aa:bb:cc:dd:ee:02")
            shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.20"))
        })
        // This scan result has the same BSSID and SSID as the connection info, which marks it as
        // the connected access point's result.
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "aa:bb:cc:dd:ee:02"
            SSID = "box"
            // 5180 MHz is channel 36 in the 5 GHz band (5000 + 5 × 36), the HT element's primary
            // channel.
            frequency = 5180
            // SSID, HT operation (primary channel 36, secondary above) and VHT operation (80 MHz
            // centred on channel 42), as the access point's beacon carries them.
            informationElements = arrayOf(
                ScanResult.InformationElement(0, 0, "box".toByteArray()),
                ScanResult.InformationElement(61, 0, byteArrayOf(36, 1, 0, 0, 0)),
                ScanResult.InformationElement(192, 0, byteArrayOf(1, 42, 0, 0, 0))
            )
        }))
        val published = mutableListOf<WifiInformation?>()
        val manager = WifiInformationManager(app, wifiManager, app.packageManager, null, object : WifiInformationListener {
            override fun onWifiInformationChanged(previous: WifiInformation?, current: WifiInformation?) {
                published += current
            }
        })

        // After reset() the listener must have been called exactly once, or single() throws.
        manager.reset()

        val information = published.single()!!
        val beacon = information.beacon!!
        assertEquals(ConnectionState.CONNECTED, information.connectionState)
        assertEquals("box", beacon.ssid)
        assertEquals(ChannelWidth.CHANNEL_WIDTH_80_MHZ, beacon.channelWidth)
        assertEquals(FrequencyBand.FREQUENCY_5_GHZ, beacon.band)
        // Channel 42 sits at 5000 + 5 × 42 = 5210 MHz, and an 80 MHz block around it spans 5210 −
        // 40 = 5170 to 5210 + 40 = 5250 MHz.
        assertEquals(5170, beacon.minimumFrequency)
        assertEquals(5250, beacon.maximumFrequency)
        // The array holds the 20 MHz channels 36 to 48 together with centre channels such as 38,
        // 46 and 42, in the order the manager produces them.
        assertArrayEquals(arrayOf(36, 40, 38, 44, 48, 46, 42, 50), beacon.channelsUsed)
    }
}
