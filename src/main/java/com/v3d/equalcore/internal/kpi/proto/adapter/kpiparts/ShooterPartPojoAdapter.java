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

    /**
     * The reverse, as UdpShooterScenario reads the mScore engine's result: a new part with what the
     * message holds (how the test ended, its session id, the engine's results and its throughput).
     */
    public ShooterKpiPart generateKpiFromProtocolBuffer(Shooter shooter) {
        ShooterKpiPart part = new ShooterKpiPart();
        Integer endId = ProtocolBufferWrapper.getValue(shooter.terminaison_id);
        if (endId != null) {
            part.setEndId(endId);
        }
        part.setTerminaisonCode(ProtocolBufferWrapper.getValue(shooter.terminaison_codemsg));
        part.setSid(ProtocolBufferWrapper.getValue(shooter.sid));
        part.setDateMscore(ProtocolBufferWrapper.getValue(shooter.date_iso8601_with_timezone));
        part.setMscoreVersion(toInteger(ProtocolBufferWrapper.getValue(shooter.mscore_version)));
        part.setProcessIdentifier(toInteger(ProtocolBufferWrapper.getValue(shooter.process_identifier)));
        part.setTcpCongestion(ProtocolBufferWrapper.getValue(shooter.tcp_congestion_control_machine));
        part.setJitterBufferOverflow(ProtocolBufferWrapper.getValue(shooter.jitter_buffer_overflow));
        part.setJitterBufferUnderun(ProtocolBufferWrapper.getValue(shooter.jitter_buffer_underrun));
        part.setRcaCause1(ProtocolBufferWrapper.getValue(shooter.root_cause_analysis_1));
        part.setRcaCause2(ProtocolBufferWrapper.getValue(shooter.root_cause_analysis_2));
        part.setRcaCause3(ProtocolBufferWrapper.getValue(shooter.root_cause_analysis_3));
        Double throughput = ProtocolBufferWrapper.getValue(shooter.th);
        if (throughput != null) {
            part.setThroughput(throughput);
        }
        return part;
    }

    private static Integer toInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
