package com.v3d.equalcore.internal.kpi.proto.adapter.base;

import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.part.ShooterUdpKpiPart;
import com.v3d.equalcore.internal.kpi.proto.ProtocolBufferWrapper;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.ShooterPartPojoAdapter;

import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.Mscore;

import measurement.TestType;

/**
 * Writes a shooter test's KPI as the Wire Kpi that its post-processing tracker keeps (and, for the UDP test, that the mScore engine starts from): the KPI as
 * KpiPojoAdapterFactory writes any KPI, with its shooter part in the mscore part.
 */
public class ShooterKpiPojoAdapter {

    public Kpi generateProtocolBufferFromKpi(ShooterKpi kpi) {
        try {
            return KpiPojoAdapterFactory.getInstance().generatePojoFromKpi(kpi).newBuilder()
                    .mscore(new Mscore.Builder()
                            .shooter(new ShooterPartPojoAdapter().generateProtocolBufferFromKpi(kpi.getShooterKpiPart()))
                            .build())
                    .build();
        } catch (KpiPojoAdapterFactory.PojoAdapterException e) {
            // A shooter KPI always has its service; only a KPI without one is refused.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The reverse, as UdpShooterScenario reads the Kpi the mScore engine gives back: the KPI's
     * shooter part and UDP part (its maximum throughput) from the mscore part's Shooter message,
     * read into the given KPI, or into a new UDP shooter KPI when none is given (its only caller
     * gives none, and copies only those two parts onto its own KPI).
     */
    public ShooterKpi generateKpiFromProtocolBuffer(Kpi protocolBuffer, ShooterKpi kpi) {
        ShooterKpi result = kpi != null ? kpi : new ShooterKpi(TestType.UDP_SHOOTER, null);
        if (protocolBuffer.mscore != null && protocolBuffer.mscore.shooter != null) {
            result.setShooterKpiPart(new ShooterPartPojoAdapter().generateKpiFromProtocolBuffer(protocolBuffer.mscore.shooter));
            ShooterUdpKpiPart udpPart = new ShooterUdpKpiPart();
            udpPart.setThroughputMax(ProtocolBufferWrapper.getValue(protocolBuffer.mscore.shooter.th_max));
            result.setShooterUdpKpiPart(udpPart);
        }
        return result;
    }
}
