/*
 * Handles the end values, mirroring the begin adapter. It writes a KPI's ending technology bearer
 * into a TechnologyEnd message and reads the agg_bearer_end code back into an EQTechnologyKpiPart.
 * The service picks the source: coverage and netstat use the radio info end key, application
 * statistics map the normalized end bearer to a code, and other services use the technology end
 * bearer key.
 */
package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPartProtoAdapter;
import com.v3d.equalcore.internal.kpi.proto.adapter.TechnoPartProtoAdapter;

import fr.v3d.model.proto.TechnologyEnd;

import app.monitor.NetworkMappers;

public class TechnoEndPojoAdapter implements KpiPartProtoAdapter<EQKpiBase, TechnologyEnd>,
    TechnoPartProtoAdapter<EQTechnologyKpiPart, TechnologyEnd> {
    @NonNull
    @Override
    public EQKpiBase generateKpiFromProtocolBuffer(@NonNull TechnologyEnd technologyEnd) {
        throw new RuntimeException("Not Implemented");
    }

    @Nullable
    @Override
    public TechnologyEnd generateProtocolBufferFromKpi(@Nullable EQKpiBase eqKpiBase) {
        // A null KPI gives null rather than an empty message.
        if (eqKpiBase != null) {
            TechnologyEnd.Builder builder = new TechnologyEnd.Builder();

            switch (eqKpiBase.getService()) {
                case COVERAGE:
                case NETSTAT:
                    return builder.agg_bearer_end(ProtocolBufferWrapper.getValue(eqKpiBase.getRadioInfoEnd().getProtoTechnologyKey())).build();
                case APPLICATIONS_STATISTICS:
                    return builder.agg_bearer_end(ProtocolBufferWrapper.getValue(
                                    NetworkMappers.GenerationMapper.mapTechnologyToCode(eqKpiBase.getTechnologyEnd().getProtoTechnologyBearerNorm())))
                            .build();
                default:
                    // Services other than COVERAGE, NETSTAT and APPLICATIONS_STATISTICS write the
                    // technology end bearer key unchanged.
                    return builder.agg_bearer_end(ProtocolBufferWrapper.getValue(eqKpiBase.getTechnologyEnd().getProtoTechnologyBearerKey())).build();
            }
        }

        return null;
    }

    @Override
    public EQTechnologyKpiPart generateTechnoKpiFromProtocolBuffer(@Nullable TechnologyEnd technologyBegin) {
        EQTechnologyKpiPart technologyKpiPart = new EQTechnologyKpiPart();
        if (technologyBegin != null) {
            // A missing agg_bearer_end code returns a part with no bearer set. Otherwise the first
            // EQNetworkType whose key matches is stored.
            Integer bearerKey = ProtocolBufferWrapper.getValue(technologyBegin.agg_bearer_end);
            if (bearerKey != null) {
                for (EQNetworkType eqNetworkType : EQNetworkType.values()) {
                    if (eqNetworkType.getKey() == bearerKey) {
                        technologyKpiPart.setTechnologyBearer(eqNetworkType);
                        break;
                    }
                }
            }
        }
        return technologyKpiPart;
    }
}
