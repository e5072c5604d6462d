package fr.v3d.model.proto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class BeaconWireTest {

    @Test
    fun aBeaconWrittenAsWireBytesIsReadBackEqualAndTruncatedBytesAreRefused() {
        val beacon = Beacon.Builder()
            .wifi_beacon_timestamp(Int64Value.Builder().value(1_700_000_000_000L).build())
            .wifi_beacon_ssid(StringValue.Builder().value("box").build())
            .wifi_beacon_channel_utilization(DoubleValue.Builder().value(0.25).build())
            .wifi_beacon_80211k(BoolValue.Builder().value(false).build())
            .wifi_beacon_ieee_80211_be(Int32Value.Builder().value(1).build())
            .wifi_beacon_eht_mlo_maximum_number_of_simultaneous_links(Int32Value.Builder().value(3).build())
            .build()

        val bytes = Beacon.ADAPTER.encode(beacon)
        val read = Beacon.ADAPTER.decode(bytes)

        assertEquals(beacon, read)
        assertEquals(bytes.size, Beacon.ADAPTER.encodedSize(beacon))
        assertEquals(false, read.wifi_beacon_80211k.value)
        assertNull(read.wifi_beacon_80211v)
        assertThrows(IOException::class.java) { Beacon.ADAPTER.decode(bytes.copyOf(bytes.size - 2)) }
    }
}
