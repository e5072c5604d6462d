/*
 * Round-trips an EQWiFiKpiPart through WifiEndPojoAdapter and the WifiEnd wire encoding. It also
 * checks that an out-of-range connection state code reads as UNKNOWN, and that a center channel
 * read from a message survives being written to and read from a Parcel.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts

import android.app.Application
import android.os.Parcel
import app.network.ConnectionState
import app.network.WifiBand
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart
import fr.v3d.model.proto.Int32Value
import fr.v3d.model.proto.WifiEnd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiEndPojoAdapterTest {

    @Test
    fun aWifiPartWrittenAsWireBytesIsReadBackEqualAndAnUnknownStateCodeReadsAsUnknown() {
        val part = EQWiFiKpiPart().apply {
            setStatus(ConnectionState.CONNECTED)
            setBand(WifiBand.BAND_5GHZ)
            setSsid("box")
            setRssi(-61)
            setFrequency(5180)
            set5GCompatible(true)
        }
        val adapter = WifiEndPojoAdapter()

        val message = adapter.generateProtocolBufferFromKpi(part)
        val read = adapter.generateKpiFromProtocolBuffer(WifiEnd.ADAPTER.decode(WifiEnd.ADAPTER.encode(message)))

        assertEquals(ConnectionState.CONNECTED, read.status)
        assertEquals(WifiBand.BAND_5GHZ, read.band)
        assertEquals("box", read.protoSsid)
        // Converting the read part back must give a message equal to the first, so no field is
        // lost or changed along the way.
        assertEquals(message, adapter.generateProtocolBufferFromKpi(read))
        // values().size is one past the last ordinal of ConnectionState, a code that no constant
        // has.
        val unknownState = WifiEnd.Builder().wifi_state_end(Int32Value(ConnectionState.values().size)).build()
        assertEquals(ConnectionState.UNKNOWN, adapter.generateKpiFromProtocolBuffer(unknownState).status)
    }

    @Test
    fun aWifiPartReadFromAMessageKeepsItsCenterChannelThroughAParcel() {
        val read = WifiEndPojoAdapter().generateKpiFromProtocolBuffer(WifiEnd.Builder().wifi_central_channel_end(Int32Value(42)).build())
        val parcel = Parcel.obtain()
        read.writeToParcel(parcel, 0)
        // Rewinds to the start so that createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0)

        assertEquals(42, EQWiFiKpiPart.CREATOR.createFromParcel(parcel).centerChannel)
        parcel.recycle()
    }
}
