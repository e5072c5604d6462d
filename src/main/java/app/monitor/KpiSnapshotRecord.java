/*
 * Ties a KPI event to the snapshot taken for it and to a timestamp. All three fields are set once
 * in the constructor and are only read back through getters.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

public class KpiSnapshotRecord {

    private final EQKpiEventInterface event;
    /**
     * The timestamp is stored exactly as the caller passes it; this class applies no unit or clock
     * of its own.
     */
    private final long timestamp;
    private final EQSnapshotKpi snapshot;

    public KpiSnapshotRecord(EQKpiEventInterface event, long timestamp, EQSnapshotKpi snapshot) {
        this.event = event;
        this.timestamp = timestamp;
        this.snapshot = snapshot;
    }

    public EQKpiEventInterface getEvent() {
        return event;
    }

    public EQSnapshotKpi getSnapshot() {
        return snapshot;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
