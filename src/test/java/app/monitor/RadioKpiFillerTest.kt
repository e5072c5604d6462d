/*
 * Builds one radio information for each of two cells, an LTE primary and an unregistered NR cell,
 * with the same resolvers over Robolectric's telephony shadow. It then checks what RadioKpiFiller
 * and NeighborRadioKpiMapper fill from them. The permission grant and the shadow's data type and
 * data state must be set before radioInformations() runs, because the resolvers read them at that
 * call. Turning airplane mode on and rebuilding the list then expects an AIRPLANE status and a
 * cell id of Int.MAX_VALUE.
 */
package app.monitor

import android.Manifest
import android.app.Application
import android.provider.Settings
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import app.probe.SimInformation
import app.probe.SimInformationExtended
import app.probe.SimStatus
import app.telephony2.ConnectionStateMapper
import app.telephony2.NetworkStatusResolver
import app.telephony2.NetworkTypeResolver
import cellular.band.Bands
import cellular.band.CellInformation
import cellular.band.NetworkGeneration
import cellular.band.RadioInformation
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart
import network.DataState
import network.NetworkStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RadioKpiFillerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val telephonyManager = context.getSystemService(TelephonyManager::class.java)
    private val sim = SimInformationExtended(
        SimInformation(1, 0, "208", "10"), SimStatus.READY, "Op", null, null, true, true, true,
    )
    // The primary serving LTE cell and the secondary NR cell of an NSA registration, as
    // CellInfoConverter builds them (its subscription id is the cell's connection status).
    private val lte = CellInformation.Builder(CellInformation.CellSource.CELL_INFO)
        .setSubscriptionId(1).setRegistered(true).setTechnology(NetworkGeneration.GENERATION_4G)
        .setMcc("208").setMnc("10").setCid(0x1A2B3CL).setTac(4100).setPci(301).setEarfcn(6300)
        .setBand(Bands.LteBand.BAND_20.snapshot()).setRssiDbm(-97).build()
    /**
     * Only the LTE cell is marked registered; this NR cell, with no setRegistered, is the one the
     * neighbour mapper is expected to return.
     */
    private val nr = CellInformation.Builder(CellInformation.CellSource.CELL_INFO)
        .setSubscriptionId(2).setTechnology(NetworkGeneration.GENERATION_5G)
        .setNrCi(123456789L).setNrPci(500).setNrSsRsrp(-95).build()

    /** What SimRadioInformationProvider hands the filler: one radio information a cell. */
    private fun radioInformations(): List<RadioInformation> {
        val cells = listOf(lte, nr)
        val serviceState = ServiceState().apply { state = ServiceState.STATE_IN_SERVICE }
        // The data network type is resolved from the telephony manager and both cells together.
        // The test expects NR_NSA from an LTE data type plus this NR cell.
        val networkType = NetworkTypeResolver.getInstance()
            .resolveDataNetworkType(context, telephonyManager, null, cells)
        val dataState = ConnectionStateMapper.INSTANCE.toConnectionState(telephonyManager.dataState, true)
        // All cells share the same network type and data state; only the network status is
        // resolved per cell.
        return cells.map {
            RadioInformation(networkType, sim, it,
                NetworkStatusResolver.resolveState(it, sim, serviceState, context.contentResolver),
                dataState, null)
        }
    }

    @Test
    fun anNsaRegistrationFillsTheRadioPartAndItsNeighbourAndAirplaneModeKeepsTheCellOut() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(telephonyManager).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        shadowOf(telephonyManager).setDataState(TelephonyManager.DATA_CONNECTED)

        val part = RadioKpiFiller(emptyList(), true).fillRadioKpi(EQRadioKpiPart(), radioInformations())

        assertEquals(EQNetworkType.NR_NSA, part.technology)
        assertEquals(NetworkStatus.HOME_NETWORK, part.netState)
        assertEquals(DataState.CONNECTED, part.dataState)
        // The cid given as the Long 0x1A2B3C reads back as an Int, and the MCC string "208" as the
        // number 208.
        assertEquals(0x1A2B3C, part.cid)
        assertEquals(4100, part.lac)
        assertEquals(301, part.pci)
        assertEquals(208, part.mcc)
        assertEquals(20, part.band)
        // 13 is TelephonyManager.NETWORK_TYPE_LTE, the data type set on the shadow.
        assertEquals(13, part.telephonyNetworkType)
        // These NR fields come from the secondary NR cell, so the one part carries values from
        // both cells.
        assertEquals(123456789L, part.nrCi)
        assertEquals(-95, part.nrSsRsrp)
        // The unregistered NR cell is the neighbour, filled as a radio part of its own.
        val neighbours = NeighborRadioKpiMapper(emptyList()).apply { setLimit(2) }
            .fillNeighborRadios(NeighborRadioKpiPart(), radioInformations())
        // The limit of 2 would allow two neighbours, yet only one is counted, so the registered
        // LTE cell is not among them.
        assertEquals(1, neighbours.count)
        assertEquals(500, neighbours.radios!!.single().nrPci)

        // Written to the global settings before the list is rebuilt, because resolveState reads
        // the content resolver when radioInformations() is called.
        Settings.Global.putInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val offline = RadioKpiFiller(emptyList(), true).fillRadioKpi(EQRadioKpiPart(), radioInformations())

        assertEquals(NetworkStatus.AIRPLANE, offline.netState)
        assertEquals(Int.MAX_VALUE, offline.cid)
    }
}
