package app.monitor

import android.app.Application
import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.v3d.android.library.wifi.wifi.provider.WifiInformationListener
import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider
import com.v3d.equalcore.internal.kpi.part.BeaconKpiPart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import wifi.beacon.FrequencyBand

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeaconKpiPartFillerTest {

    @Test
    fun theBeaconPartIsFilledFromTheWifiProvidersAccessPoint() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("box")
            shadowOf(it).setBSSID("aa:bb:cc:dd:ee:02")
        })
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "aa:bb:cc:dd:ee:02"
            SSID = "box"
            frequency = 5180
            // SSID, HT operation (primary 36, secondary above), VHT operation (80 MHz on 42).
            informationElements = arrayOf(
                ScanResult.InformationElement(0, 0, "box".toByteArray()),
                ScanResult.InformationElement(61, 0, byteArrayOf(36, 1, 0, 0, 0)),
                ScanResult.InformationElement(192, 0, byteArrayOf(1, 42, 0, 0, 0))
            )
        }))
        val provider = WifiInformationProvider(app)
        // A first listener starts the provider, which reads the connection.
        provider.addCallback(object : WifiInformationListener {
            override fun onWifiInformationChanged(previous: app.wifi2.WifiInformation?, current: app.wifi2.WifiInformation?) {}
        })

        val part = BeaconKpiPartFiller().fillKpiPart(BeaconKpiPart(), provider.wifiInformation)

        assertEquals("box", part.ssid)
        assertEquals(36, part.htPrimaryChannel)
        assertEquals(80, part.vhtChannelWidth)
        assertEquals(FrequencyBand.FREQUENCY_5_GHZ.ordinal, part.frequencyBand)
        assertEquals(5170, part.minimumFrequency)
        provider.release()
    }
}
