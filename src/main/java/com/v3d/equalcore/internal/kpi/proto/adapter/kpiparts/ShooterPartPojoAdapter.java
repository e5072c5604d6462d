package com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts;

import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;

import fr.v3d.model.proto.Shooter;

import java.util.Objects;

/**
 * Writes a shooter test's part into the mscore part's Shooter message (ScoringPostProcessor
 * replaces the stored shooter with it): how the test ended, its session id and the results of the
 * mSCORE engine's record that the message declares (ShooterKpiFiller sets them in the part).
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
                .date_iso8601_with_timezone(ProtocolBufferWrapper.getValue(part.getDateMscore()))
                .mscore_version(ProtocolBufferWrapper.getValue(Objects.toString(part.getMscoreVersion(), null)))
                .process_identifier(ProtocolBufferWrapper.getValue(Objects.toString(part.getProcessIdentifier(), null)))
                .tcp_congestion_control_machine(ProtocolBufferWrapper.getValue(part.getTcpCongestion()))
                .jitter_buffer_overflow(ProtocolBufferWrapper.getValue(part.getJitterBufferOverflow()))
                .jitter_buffer_underrun(ProtocolBufferWrapper.getValue(part.getJitterBufferUnderun()))
                .root_cause_analysis_1(ProtocolBufferWrapper.getValue(part.getRcaCause1()))
                .root_cause_analysis_2(ProtocolBufferWrapper.getValue(part.getRcaCause2()))
                .root_cause_analysis_3(ProtocolBufferWrapper.getValue(part.getRcaCause3()))
                .build();
    }
}
