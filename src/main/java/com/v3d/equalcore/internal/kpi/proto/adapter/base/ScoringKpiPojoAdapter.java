package com.v3d.equalcore.internal.kpi.proto.adapter.base;

import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.ShooterPartPojoAdapter;

import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.Mscore;

/**
 * Writes a scoring test's KPI as the Wire Kpi that its post-processing tracker keeps: the KPI as
 * KpiPojoAdapterFactory writes any KPI, with its shooter part in the mscore part.
 */
public class ScoringKpiPojoAdapter {

    public Kpi generateProtocolBufferFromKpi(ScoringKpi kpi) {
        try {
            return KpiPojoAdapterFactory.getInstance().generatePojoFromKpi(kpi).newBuilder()
                    .mscore(new Mscore.Builder()
                            .shooter(new ShooterPartPojoAdapter().generateProtocolBufferFromKpi(kpi.getShooterKpiPart()))
                            .build())
                    .build();
        } catch (KpiPojoAdapterFactory.PojoAdapterException e) {
            // A scoring KPI always has its service; only a KPI without one is refused.
            throw new IllegalArgumentException(e);
        }
    }
}
