package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;

import fr.v3d.model.proto.Shooter;

/**
 * Writes a shooter test's part into the mscore part's Shooter message (ScoringPostProcessor
 * replaces the stored shooter with it): how the test ended and its session id; the results the
 * mSCORE engine computes are not held by the part.
 */
public class ShooterPartPojoAdapter {
    /**
     * Returns null for a null part.
     */
    @Nullable
    public Shooter generateProtocolBufferFromKpi(@Nullable ShooterKpiPart part) {
        if (part == null) {
            return null;
        }
        return new Shooter.Builder()
                .terminaison_id(ProtocolBufferWrapper.getValue(Integer.valueOf(part.getEndId())))
                .sid(ProtocolBufferWrapper.getValue(part.getSid()))
                .build();
    }
}
