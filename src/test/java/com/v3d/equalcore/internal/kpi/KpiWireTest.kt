/*
 * Builds an HTTP KPI with its technology, wifi and GPS parts filled, plus a time-based
 * bearer-aggregate KPI. Both go through KpiPojoAdapterFactory into wire messages, are encoded
 * together in one KpiBundle, and the bytes are decoded again. The first decoded message must equal
 * the one written. Each part, turned back through its own pojo adapter, must give the value set on
 * it, and the time-based KPI's values and duration must survive too. A bare part handed to the
 * factory must throw PojoAdapterException.
 */
package com.v3d.equalcore.internal.kpi

import app.location.GpsStatus
import app.network.ConnectionState
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType
import com.v3d.equalcore.internal.kpi.part.EQScreenKpiPart
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.GpsPojoAdapter
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TbmBearerAggPojoAdapter
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TechnoBeginPojoAdapter
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.TechnoEndPojoAdapter
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.WifiEndPojoAdapter
import fr.v3d.model.proto.KpiBundle
import lifecycle.StopReason
import measurement.SessionMode
import measurement.TestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class KpiWireTest {

    @Test
    fun aKpiBuiltFromMeasuredPartsIsWrittenAsWireBytesAndReadBackEqual() {
        // A KPI's row, line and duration are its subclass's; the service and parts are EQKpiBase's.
        val kpi = object : EQKpiBase(TestType.HTTP, SessionMode.SLM) {
            override fun formatKpi() = ""
            override fun getId() = 0
            override fun getDuration() = 0L
        }
        // Start and end bearers differ (LTE, then NR_NSA), so a swap between techno_begin and
        // techno_end fails the checks below.
        kpi.technologyStart.technologyBearer = EQNetworkType.LTE
        kpi.technologyEnd.technologyBearer = EQNetworkType.NR_NSA
        kpi.wifiInfoEnd.setStatus(ConnectionState.CONNECTED)
        kpi.wifiInfoEnd.setSsid("box")
        // Set along with the SSID, though only the SSID is compared after decoding.
        kpi.wifiInfoEnd.setRssi(-61)
        // A fix with the address its reverse geocoding gave.
        kpi.gpsInfos.setStatus(GpsStatus.GPS_ONLY)
        kpi.gpsInfos.setLatitude(48.85)
        kpi.gpsInfos.setLongitude(2.35)
        kpi.gpsInfos.setCity("Paris")
        // A time-based KPI keeps its bearer (an EQNetworkType key) and data state under their events.
        val tbm = EQTbmKpi(TestType.TBM_BEARER_AGG)
        // 60000 ms, compared unchanged after the round trip.
        tbm.tbmKpiPart.duration = 60000L
        // The bearer is stored as the text of its EQNetworkType key, here the 4G type's key turned
        // into a string.
        tbm.tbmKpiPart.addValue(StopReason.AGGREGATE_BEARER_CHANGED, EQNetworkType.TYPE_4G.key.toString())
        tbm.tbmKpiPart.addValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, "2")

        // As the spooler converts them; a part alone is no KPI it can write.
        val factory = KpiPojoAdapterFactory.getInstance()
        // Both KPIs go through the one factory instance that getInstance returns.
        val message = factory.generatePojoFromKpi(kpi)
        val tbmMessage = factory.generatePojoFromKpi(tbm)
        assertThrows(KpiPojoAdapterFactory.PojoAdapterException::class.java) { factory.generatePojoFromKpi(EQScreenKpiPart()) }
        // The list order matters: the destructuring on decode takes the first entry as the HTTP
        // KPI and the second as the time-based one.
        val bytes = KpiBundle(listOf(message, tbmMessage)).encode()
        val (read, tbmReadMessage) = KpiBundle.ADAPTER.decode(bytes).data

        // Comparing the whole message catches any field lost between writing and reading.
        assertEquals(message, read)
        // kpi_type carries the TestType's name, "HTTP".
        assertEquals("HTTP", read.kpi_type)
        // Each part adapter turns its decoded message back into a part object, so the values are
        // compared in their model types.
        assertEquals(EQNetworkType.LTE, TechnoBeginPojoAdapter().generateTechnoKpiFromProtocolBuffer(read.techno_begin).technologyBearer)
        assertEquals(EQNetworkType.NR_NSA, TechnoEndPojoAdapter().generateTechnoKpiFromProtocolBuffer(read.techno_end).technologyBearer)
        assertEquals("box", WifiEndPojoAdapter().generateKpiFromProtocolBuffer(read.wifi_end).protoSsid)
        val gps = GpsPojoAdapter().generateKpiFromProtocolBuffer(read.gps)
        // Latitude, longitude and city are compared together; the doubles must come back exactly
        // as set.
        assertEquals(listOf(48.85, 2.35, "Paris"), listOf(gps.latitude, gps.longitude, gps.city))
        assertEquals(GpsStatus.GPS_ONLY, gps.status)
        // The time-based part is read from the second message's timeBasedBearerAggregate field.
        val tbmRead = TbmBearerAggPojoAdapter().generateKpiFromProtocolBuffer(tbmReadMessage.timeBasedBearerAggregate)
        // Both recorded values, under their stop reasons, must come back equal.
        assertEquals(tbm.tbmKpiPart.values, tbmRead.values)
        assertEquals(60000L, tbmRead.duration)
    }
}
