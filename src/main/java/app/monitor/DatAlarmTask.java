/*
 * Builds a snapshot KPI for each TBM data session, passes the eligible ones to that session's
 * onAlarm, and reports back once all of them finish. Each snapshot is filled for the session's SIM
 * slot with the shared collector and provider options; stop does nothing.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;

import network.SimProtoStatus;
import logging.Log2;
import app.kpi.tbm.TbmDataSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class DatAlarmTask
implements TaskExecutor {
    private final List<TbmDataSession> kpiSources;
    private final KpiProviderService kpiOptions;
    private final KpiCollector kpiCollector;

    public DatAlarmTask(List<TbmDataSession> kpiSources, KpiCollector kpiCollector, KpiProviderService kpiOptions) {
        this.kpiSources = kpiSources;
        this.kpiCollector = kpiCollector;
        this.kpiOptions = kpiOptions;
    }

    @Override
    public void executeTask(TaskListener callback) {
        Log2.verbose("ACME-EQ-TBM", "Executing DAT Alarm Task");
        ArrayList<Future> futures = new ArrayList<Future>();
        for (TbmDataSession t : this.kpiSources) {
            EQSnapshotKpi kpi = this.kpiCollector.fillSnapshot(new EQSnapshotKpi(), t.getMonitorKey().getSlotIndex(), this.kpiOptions);
            EQSimKpiPart simKpiPart = kpi.getSimInfo();
            Integer slotIndex = simKpiPart.getSlotNumber();
            // A session is skipped unless its SIM is READY, and also when it is on WIFI with a
            // slot other than 0 or no slot; slot 0 on WIFI is kept, slot 1 on WIFI is skipped, and
            // slot 1 on a cellular bearer is kept.
            if (simKpiPart.getStatus() != SimProtoStatus.READY || (slotIndex == null || slotIndex != 0) && kpi.getTechnologyInfo().getTechnologyBearer() == EQNetworkType.WIFI) continue;
            futures.add(t.onAlarm(kpi));
        }
        // Futures are awaited only after every alarm has been started; a failing one is logged and
        // the rest are still awaited.
        for (Future f : futures) {
            try {
                f.get();
            }
            catch (Exception e) {
                Log2.warning("ACME-EQ-TBM", "Exception raised (" + e + ")");
            }
        }
        callback.onInit(this);
    }

    @Override
    public void stop() {
    }
}
