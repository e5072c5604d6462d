/*
 * Builds Wi-Fi state on Robolectric's shadows: an enabled radio, a connection, and a scan result
 * for the same BSSID carrying beacon information elements. Adding a listener starts a
 * WifiInformationProvider, and a BeaconKpiPart is filled from its current information. The tests
 * check HT and VHT values and the 802.11ax and 802.11be speeds, each compared with the MCS tables'
 * rate at a given width times 1000. They also check that a part written to a Parcel and rebuilt
 * through its CREATOR keeps its 802.11be speed and EHT fields.
 */
package app.monitor

import android.app.Application
import android.Manifest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Parcel
import com.v3d.android.library.wifi.wifi.model.beacon.McsTables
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
import wifi.beacon.ChannelWidth
import wifi.beacon.FrequencyBand

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeaconKpiPartFillerTest {

    @Test
    fun theBeaconPartIsFilledFromTheWifiProvidersAccessPoint() {
        val app = RuntimeEnvironment.getApplication()
        // Location permission is granted as a device would grant it to an app that reads scan
        // results and the connected network's identifiers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        // The connection and the scan result share SSID and BSSID, so the scan result set here is
        // the one for the connected access point.
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("box")
            shadowOf(it).setBSSID("aa:bb:cc:dd:ee:02")
        })
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "aa:bb:cc:dd:ee:02"
            SSID = "box"
            // 5180 MHz is the centre of channel 36 (5000 + 5 × 36), which is the primary channel
            // the HT element names.
            frequency = 5180
            // SSID, HT operation (primary 36, secondary above), VHT operation (80 MHz on 42).
            informationElements = arrayOf(
                ScanResult.InformationElement(0, 0, "box".toByteArray()),
                ScanResult.InformationElement(61, 0, byteArrayOf(36, 1, 0, 0, 0)),
                ScanResult.InformationElement(192, 0, byteArrayOf(1, 42, 0, 0, 0))
            )
        }))
        // The provider is built only after all the shadows are set, since its first listener makes
        // it read the connection.
        val provider = WifiInformationProvider(app)
        // A first listener starts the provider, which reads the connection.
        provider.addCallback(object : WifiInformationListener {
            override fun onWifiInformationChanged(previous: app.wifi2.WifiInformation?, current: app.wifi2.WifiInformation?) {}
        })

        // The provider is released at the end of each test that creates one.
        val part = BeaconKpiPartFiller().fillKpiPart(BeaconKpiPart(), provider.wifiInformation)

        assertEquals("box", part.ssid)
        assertEquals(36, part.htPrimaryChannel)
        assertEquals(80, part.vhtChannelWidth)
        assertEquals(FrequencyBand.FREQUENCY_5_GHZ.ordinal, part.frequencyBand)
        // 5170 agrees with an 80 MHz channel on 42: its centre is 5000 + 5 × 42 = 5210 MHz, and
        // half the width below that is 5170.
        assertEquals(5170, part.minimumFrequency)
        provider.release()
    }

    @Test
    fun anHeAccessPointAt40MHzGetsItsAxSpeedFromTheMcsMapUpTo80MHz() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("box")
            shadowOf(it).setBSSID("aa:bb:cc:dd:ee:03")
        })
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "aa:bb:cc:dd:ee:03"
            SSID = "box"
            frequency = 5180
            // VHT capabilities (up to 80 MHz), VHT operation (40 MHz on 38), HE capabilities with one
            // stream at MCS 0-11 up to 80 MHz and no 160 MHz map.
            informationElements = arrayOf(
                ScanResult.InformationElement(0, 0, "box".toByteArray()),
                ScanResult.InformationElement(191, 0, ByteArray(12)),
                ScanResult.InformationElement(192, 0, byteArrayOf(0, 38, 0, 0, 0)),
                ScanResult.InformationElement(255, 35, ByteArray(17) + byteArrayOf(0xFE.toByte(), -1, 0xFE.toByte(), -1))
            )
        }))
        val provider = WifiInformationProvider(app)
        provider.addCallback(object : WifiInformationListener {
            override fun onWifiInformationChanged(previous: app.wifi2.WifiInformation?, current: app.wifi2.WifiInformation?) {}
        })

        // The VHT operation element gives 40 MHz while the capabilities allow 80, so the two
        // asserts below check different widths.
        val part = BeaconKpiPartFiller().fillKpiPart(BeaconKpiPart(), provider.wifiInformation)

        assertEquals(40, part.vhtChannelWidth)
        // the rate is taken at the widest width the VHT capabilities give
        assertEquals(McsTables.HeMcsTable.getPhyRate(11, 1, ChannelWidth.CHANNEL_WIDTH_80_MHZ)!! * 1000, part.get80211axSpeed())
        provider.release()
    }

    @Test
    fun anEhtAccessPointGetsItsBeSpeedInKbpsLikeItsOtherSpeeds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifiManager = app.getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("box")
            shadowOf(it).setBSSID("aa:bb:cc:dd:ee:04")
        })
        shadowOf(wifiManager).setScanResults(listOf(ScanResult().apply {
            BSSID = "aa:bb:cc:dd:ee:04"
            SSID = "box"
            frequency = 5180
            // EHT capabilities with one stream at MCS 0-9 up to 80 MHz and no wider map.
            informationElements = arrayOf(
                ScanResult.InformationElement(0, 0, "box".toByteArray()),
                ScanResult.InformationElement(255, 108, ByteArray(11) + byteArrayOf(1, 0, 0))
            )
        }))
        val provider = WifiInformationProvider(app)
        provider.addCallback(object : WifiInformationListener {
            override fun onWifiInformationChanged(previous: app.wifi2.WifiInformation?, current: app.wifi2.WifiInformation?) {}
        })

        val part = BeaconKpiPartFiller().fillKpiPart(BeaconKpiPart(), provider.wifiInformation)

        // The 802.11be speed is the EHT table's rate for MCS 9, one stream and 80 MHz, times 1000,
        // the same scaling the 802.11ax speed has in the previous test.
        assertEquals(McsTables.EhtMcsTable.getPhyRate(9, 1, ChannelWidth.CHANNEL_WIDTH_80_MHZ)!! * 1000, part.get80211beSpeed())
        provider.release()
    }

    @Test
    fun aPartSentThroughAParcelKeepsItsBeSpeedAndEhtValues() {
        val part = BeaconKpiPart().apply {
            set80211beSpeed(2882000)
            ehtRxMcs320Mhz = 13
            ehtMloSupportedEmlsr = true
        }
        // Writing leaves the position at the end, and setDataPosition(0) rewinds it so that
        // createFromParcel reads from the first written field.
        val parcel = Parcel.obtain()
        part.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val rebuilt = BeaconKpiPart.CREATOR.createFromParcel(parcel)

        // The three values are set on the part directly, not filled from Wi-Fi, so only the
        // parcel's write and read are tested. The parcel is recycled afterwards.
        assertEquals(listOf(2882000, 13, true), listOf(rebuilt.get80211beSpeed(), rebuilt.ehtRxMcs320Mhz, rebuilt.ehtMloSupportedEmlsr))
        parcel.recycle()
    }
}
