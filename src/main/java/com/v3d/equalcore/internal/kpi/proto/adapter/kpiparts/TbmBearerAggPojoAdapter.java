/*
 * Converts between the aggregate bearer message and the time-based KPI objects, in both
 * directions. Reading a message gives a new EQTbmKpiPart with duration, termination code message
 * and up to two StopReason entries. Writing takes the duration and code from the KPI's own part,
 * and the bearer and data state from the KPI itself. A null message gives an empty part, while a
 * null KPI gives null.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.StopReason;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.part.EQTbmKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;
import com.v3d.equalcore.internal.kpi.proto.adapter.TbmPartProtoAdapter;

import fr.v3d.model.proto.TimeBasedBearerAggregate;

import app.monitor.NetworkMappers;

public class TbmBearerAggPojoAdapter implements TbmPartProtoAdapter<EQTbmKpi, EQTbmKpiPart, TimeBasedBearerAggregate> {

    @NonNull
    @Override
    public EQTbmKpiPart generateKpiFromProtocolBuffer(@Nullable TimeBasedBearerAggregate timeBasedBearerAggregate) {

        // Created before the null check, so callers always get a part back, empty when the message
        // is null.
        EQTbmKpiPart tbmKpiPart = new EQTbmKpiPart();

        if (timeBasedBearerAggregate != null) {

            // Duration in milliseconds, read from the int32 field through getLongValueFromInt32.
            tbmKpiPart.setDuration(ProtocolBufferWrapper.getLongValueFromInt32(timeBasedBearerAggregate.duration_time_ms));
            tbmKpiPart.setTerminaisonCodeMsg(ProtocolBufferWrapper.getValue(timeBasedBearerAggregate.code_msg));

            // An absent field adds no entry. A present one is stored as a decimal string under its
            // StopReason key, with the code left as received.
            Integer aggBearer = ProtocolBufferWrapper.getValue(timeBasedBearerAggregate.aggr_bearer);
            if (aggBearer != null) {
                tbmKpiPart.addValue(StopReason.AGGREGATE_BEARER_CHANGED, String.valueOf(aggBearer));
            }

            Integer dataState = ProtocolBufferWrapper.getValue(timeBasedBearerAggregate.data_state);
            if (dataState != null) {
                tbmKpiPart.addValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, String.valueOf(dataState));
            }
        }

        return tbmKpiPart;
    }

    @Nullable
    @Override
    public TimeBasedBearerAggregate generateProtocolBufferFromKpi(@Nullable EQTbmKpi eqTbmKpi) {
        if (eqTbmKpi != null) {
            TimeBasedBearerAggregate.Builder builder = new TimeBasedBearerAggregate.Builder();
            builder.code_msg(ProtocolBufferWrapper.getValue(eqTbmKpi.getTbmKpiPart().getProtoTerminaisonCodeMsg()))
                    .duration_time_ms(ProtocolBufferWrapper.getValue(eqTbmKpi.getTbmKpiPart().getProtoDuration()));

            // On the way out, the KPI's aggregate bearer radio is first turned into a code by
            // mapGenerationToCode, so the number written is that code and not the raw radio value.
            builder.aggr_bearer(ProtocolBufferWrapper.getValue(Integer.valueOf(NetworkMappers.GenerationMapper.mapGenerationToCode(eqTbmKpi.getAggBearerRadio()))))
                    .data_state(ProtocolBufferWrapper.getValue(Integer.valueOf(eqTbmKpi.getDataState())));

            return builder.build();
        }
        return null;
    }
}
