/*
 * Converts between the per-radio bearer message and the time-based KPI objects. Reading builds an
 * EQTbmKpiPart from duration, termination code message and the optional radio bearer and netstat
 * codes, each kept as a decimal string under its StopReason key. Writing fills the message from
 * the KPI's part and from the KPI's netstat and aggregate bearer radio.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.StopReason;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.part.EQTbmKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;
import com.v3d.equalcore.internal.kpi.proto.adapter.TbmPartProtoAdapter;

import fr.v3d.model.proto.TimeBasedBearer;

import app.monitor.NetworkMappers;

public class TbmBearerPojoAdapter implements TbmPartProtoAdapter<EQTbmKpi, EQTbmKpiPart, TimeBasedBearer> {
    @NonNull
    @Override
    public EQTbmKpiPart generateKpiFromProtocolBuffer(@Nullable TimeBasedBearer timeBasedBearer) {
        // Returned even for a null message, so the result is never null.
        EQTbmKpiPart kpiPart = new EQTbmKpiPart();
        if (timeBasedBearer != null) {
            kpiPart.setDuration(ProtocolBufferWrapper.getLongValueFromInt32(timeBasedBearer.duration_time_ms));
            kpiPart.setTerminaisonCodeMsg(ProtocolBufferWrapper.getValue(timeBasedBearer.code_msg));
            Integer aggrBearerRadio = ProtocolBufferWrapper.getValue(timeBasedBearer.aggr_bearer_radio);
            // Presence is tested on the message field itself, so an absent field adds no
            // RADIO_BEARER_CHANGED entry.
            if (timeBasedBearer.aggr_bearer_radio != null) {
                kpiPart.addValue(StopReason.RADIO_BEARER_CHANGED, String.valueOf(aggrBearerRadio));
            }
            Integer netstat = ProtocolBufferWrapper.getValue(timeBasedBearer.netstat);
            if (timeBasedBearer.netstat != null) {
                kpiPart.addValue(StopReason.RADIO_NETSTAT_CHANGED, String.valueOf(netstat));
            }
        }
        return kpiPart;
    }

    @Nullable
    @Override
    public TimeBasedBearer generateProtocolBufferFromKpi(@Nullable EQTbmKpi eqTbmKpi) {
        if (eqTbmKpi != null) {
            TimeBasedBearer.Builder builder = new TimeBasedBearer.Builder();
            builder.code_msg(ProtocolBufferWrapper.getValue(eqTbmKpi.getTbmKpiPart().getProtoTerminaisonCodeMsg()))
                    .duration_time_ms(ProtocolBufferWrapper.getValue(eqTbmKpi.getTbmKpiPart().getProtoDuration()));
            builder.netstat(ProtocolBufferWrapper.getValue(Integer.valueOf(eqTbmKpi.getNetstat())));

            // The radio value goes through mapGenerationToCode before it is written, the same way
            // the aggregate adapter does it.
            builder.aggr_bearer_radio((ProtocolBufferWrapper.getValue(Integer.valueOf(NetworkMappers.GenerationMapper.mapGenerationToCode(eqTbmKpi.getAggBearerRadio())))));

            return builder.build();
        }
        return null;
    }
}
