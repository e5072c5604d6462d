package app.telephony2

import android.app.Application
import app.device.TelephonyStrategyHolder
import app.scope.ScopeRegistry
import cellular.band.Bands
import cellular.band.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellIdentityWcdmaBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellInfoWcdmaBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CellInfoHelperTest {

    /**
     * An LTE cell through the holder's strategies: its RSSI in dBm and the band of its EARFCN
     * (1300 is LTE band 3's and UMTS band 3's channel too).
     */
    @Test
    fun lteCellGetsItsRssiAndBand() {
        val cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("208").setMnc("10")
                .setCi(0x1A2B3C).setPci(301).setTac(4100).setEarfcn(1300).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRssi(-75).build())
            .build()

        val info = CellInfoHelper.convertCellInfos(listOf(cell), null, null,
            NetworkType.NETWORK_TYPE_LTE, TelephonyStrategyHolder(ScopeRegistry())).single()

        assertEquals(-75, info.rssiDbm)
        assertEquals(Bands.LteBand.BAND_3.snapshot(), info.band)
    }

    /** A WCDMA cell on UARFCN 4400, in UMTS band 5's channels and band 6's within them. */
    @Test
    fun wcdmaCellGetsItsBand() {
        val cell = CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setMcc("208").setMnc("10")
                .setLac(4100).setCid(0x1A2B3C).setPsc(100).setUarfcn(4400).build())
            .build()

        val info = CellInfoHelper.convertCellInfos(listOf(cell), null, null,
            NetworkType.NETWORK_TYPE_UMTS, TelephonyStrategyHolder(ScopeRegistry())).single()

        assertEquals(Bands.UmtsBand.BAND_5.snapshot(), info.band)
    }
}
