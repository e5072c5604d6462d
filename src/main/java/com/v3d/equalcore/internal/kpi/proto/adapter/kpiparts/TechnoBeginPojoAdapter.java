/*
 * Writes a KPI's starting technology bearer into a TechnologyBegin message and reads one back into
 * an EQTechnologyKpiPart. The KPI's service decides which start value is written. Coverage and
 * netstat take the radio info start key, application statistics map the normalized bearer to a
 * code, and every other service uses the technology start bearer key. Reading matches the stored
 * code against the keys of EQNetworkType.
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

import fr.v3d.model.proto.TechnologyBegin;

import app.monitor.NetworkMappers;

public class TechnoBeginPojoAdapter implements KpiPartProtoAdapter<EQKpiBase, TechnologyBegin>,
        TechnoPartProtoAdapter<EQTechnologyKpiPart, TechnologyBegin> {
    @NonNull
    @Override
    public EQKpiBase generateKpiFromProtocolBuffer(@NonNull TechnologyBegin technologyBegin) {
        throw new RuntimeException("Not Implemented");
    }

    @Nullable
    @Override
    public TechnologyBegin generateProtocolBufferFromKpi(@Nullable EQKpiBase eqKpiBase) {
        if (eqKpiBase != null) {
            TechnologyBegin.Builder builder = new TechnologyBegin.Builder();

            // Example: a NETSTAT KPI falls through to the COVERAGE case and writes
            // getRadioInfoStart().getProtoTechnologyKey().
            switch (eqKpiBase.getService()) {
                case COVERAGE:
                case NETSTAT:
                    return builder.agg_bearer(ProtocolBufferWrapper.getValue(eqKpiBase.getRadioInfoStart().getProtoTechnologyKey())).build();
                case APPLICATIONS_STATISTICS:
                    // Only this branch converts a normalized bearer through mapTechnologyToCode;
                    // the other branches write keys directly.
                    return new TechnologyBegin.Builder()
                            .agg_bearer(ProtocolBufferWrapper.getValue(
                                    NetworkMappers.GenerationMapper.mapTechnologyToCode(eqKpiBase.getTechnologyStart().getProtoTechnologyBearerNorm())))
                            .build();
                default:
                    return builder.agg_bearer(ProtocolBufferWrapper.getValue(eqKpiBase.getTechnologyStart().getProtoTechnologyBearerKey())).build();
            }
        }

        return null;
    }

    @Override
    public EQTechnologyKpiPart generateTechnoKpiFromProtocolBuffer(@Nullable TechnologyBegin technologyBegin) {
        EQTechnologyKpiPart technologyKpiPart = new EQTechnologyKpiPart();
        if (technologyBegin != null) {
            Integer bearerKey = ProtocolBufferWrapper.getValue(technologyBegin.agg_bearer);
            if (bearerKey != null) {
                // Linear scan over all network types. The first type whose key equals the code is
                // kept, and an unknown code leaves the bearer unset.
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
