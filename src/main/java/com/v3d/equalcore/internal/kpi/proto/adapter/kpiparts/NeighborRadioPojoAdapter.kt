/*
 * Converts a neighbor-radio KPI part into the NeighborRadio protocol buffer message, with one
 * repeated list for each of the 2G, 3G, 4G and 5G neighbors. Only list elements that are
 * EQRadioKpiPart instances are converted, and each field is passed through
 * ProtocolBufferWrapper.getValue. The count and availability flag are copied as they are.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPartProtoAdapter

import fr.v3d.model.proto.NeighborRadio
import fr.v3d.model.proto.NeighborRadio2G
import fr.v3d.model.proto.NeighborRadio3G
import fr.v3d.model.proto.NeighborRadio4G
import fr.v3d.model.proto.NeighborRadio5G

/**
 * Neighbor Radio adapter
 */
class NeighborRadioPojoAdapter : KpiPartProtoAdapter<NeighborRadioKpiPart, NeighborRadio>
{

    override fun generateKpiFromProtocolBuffer(pProtocolBuffer: NeighborRadio?): NeighborRadioKpiPart
    {
        return if (pProtocolBuffer != null)
        {
            NeighborRadioKpiPart()
        }
        else NeighborRadioKpiPart()
    }

    /**
     * Returns null for a null part; otherwise every generation list is set, and an empty source
     * list gives an empty repeated field.
     */
    override fun generateProtocolBufferFromKpi(pKpi: NeighborRadioKpiPart?): NeighborRadio?
    {
        pKpi?.let {
            val builder = NeighborRadio.Builder()
            // Copied from the part, not counted from the lists below, so it may differ from the
            // number of entries actually built.
            builder.neighbor_count = it.count
            // Elements of any other type are dropped: a list holding two EQRadioKpiPart objects
            // and one other object yields two NeighborRadio2G entries.
            builder.neighbor_radios_2g = it.radios2G
                .filterIsInstance(EQRadioKpiPart::class.java)
                .map { radio2G ->
                    NeighborRadio2G.Builder().apply {
                        bsic = ProtocolBufferWrapper.getValue(radio2G.bsic)
                        // The message's rssi is a float; the part's nullable dBm value goes in as
                        // one, so a missing value stays absent.
                        rssi = ProtocolBufferWrapper.getValue(radio2G.protoRssiDbm?.toFloat())
                        arfcn = ProtocolBufferWrapper.getValue(radio2G.arfcn)
                    }.build()
                }
            builder.neighbor_radios_3g = it.radios3G
                .filterIsInstance(EQRadioKpiPart::class.java)
                .map { radio3G ->
                    NeighborRadio3G.Builder().apply {
                        // The 3G scrambling code comes from the extended radio part, while the
                        // signal values come from the part itself.
                        psc = ProtocolBufferWrapper.getValue(radio3G.radioKpiPartExtended.psc)
                        rscp = ProtocolBufferWrapper.getValue(radio3G.rscp)
                        ecno = ProtocolBufferWrapper.getValue(radio3G.ecno)
                        arfcn = ProtocolBufferWrapper.getValue(radio3G.arfcn)
                        band = ProtocolBufferWrapper.getValue(radio3G.band)
                    }.build()
                }
            builder.neighbor_radios_4g = it.radios4G
                .filterIsInstance(EQRadioKpiPart::class.java)
                .map { radio4G ->
                    NeighborRadio4G.Builder().apply {
                        // As for 3G, the 4G physical cell id is read from the extended part.
                        pci = ProtocolBufferWrapper.getValue(radio4G.radioKpiPartExtended.pci)
                        rsrp = ProtocolBufferWrapper.getValue(radio4G.rsrp)
                        rsrq = ProtocolBufferWrapper.getValue(radio4G.rsrq)
                        arfcn = ProtocolBufferWrapper.getValue(radio4G.arfcn)
                        band = ProtocolBufferWrapper.getValue(radio4G.band)
                    }.build()
                }
            builder.neighbor_radios_5g = it.radios5G
                .filterIsInstance(EQRadioKpiPart::class.java)
                .map { radio5G ->
                    NeighborRadio5G.Builder().apply {
                        // 5G neighbors use the NR-specific fields rather than the extended part.
                        pci = ProtocolBufferWrapper.getValue(radio5G.nrPci)
                        // The NR values are converted to floats only when present, so a missing
                        // value is not turned into a number.
                        rsrp = ProtocolBufferWrapper.getValue(radio5G.nrSsRsrp?.toFloat())
                        rsrq = ProtocolBufferWrapper.getValue(radio5G.nrSsRsrq?.toFloat())
                        arfcn = ProtocolBufferWrapper.getValue(radio5G.arfcn)
                        band = ProtocolBufferWrapper.getValue(radio5G.band)
                    }.build()
                }
            // Set after the lists, independently of whether any neighbor entries were built.
            builder.neighbor_available = it.available
            return builder.build()
        }

        return null
    }
}
