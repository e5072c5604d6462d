package app.monitor;

import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;

import kpi.KpiSnapshot;

/**
 * Merges a home gateway's snapshot with the device's private IP on its network into the KPI's
 * gateway part. The shooter and scoring steps give the CPE thresholds (RSSI and PHY rate, 2.4 and
 * 5 GHz) that their connected devices' readings are held to; a snapshot holds no such readings yet.
 */
public class SnapshotMerger {

    private final Long rssi24Threshold;
    private final Long rssi5Threshold;
    private final Long phyRate24Threshold;
    private final Long phyRate5Threshold;

    /**
     * No thresholds (the gateway provider's merge).
     */
    public SnapshotMerger() {
        this(null, null, null, null);
    }

    public SnapshotMerger(Long rssi24Threshold, Long rssi5Threshold, Long phyRate24Threshold, Long phyRate5Threshold) {
        this.rssi24Threshold = rssi24Threshold;
        this.rssi5Threshold = rssi5Threshold;
        this.phyRate24Threshold = phyRate24Threshold;
        this.phyRate5Threshold = phyRate5Threshold;
    }

    /**
     * The part for a snapshot (null gives an empty part) read from the device at privateIp.
     */
    public GatewayKpiPart merge(KpiSnapshot snapshot, String privateIp) {
        return new GatewayKpiPart(snapshot != null ? snapshot.getTimestamp() : null, privateIp);
    }
}
