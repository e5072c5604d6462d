package app.monitor;

import app.tbm.battery.TbmBatterySession;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;

import logging.Log2;

/**
 * Closes the battery TBM session's KPI on its alarm and opens the next one. Unlike the RAT and
 * data tasks, the SIM need not be READY: the battery is monitored whatever the SIM's state.
 */
public class BatteryAlarmTask implements TaskExecutor {

    private final TbmBatterySession session;
    private final KpiCollector kpiCollector;
    private final KpiProviderService settings;

    public BatteryAlarmTask(TbmBatterySession session, KpiCollector kpiCollector, KpiProviderService settings) {
        this.session = session;
        this.kpiCollector = kpiCollector;
        this.settings = settings;
    }

    /**
     * Waits for the alarm's update to end, then reports through listener.onInit, even when it
     * failed.
     */
    @Override
    public void executeTask(TaskListener listener) {
        Log2.verbose("V3D-EQ-TBM", "Executing Battery Alarm Task");
        EQSnapshotKpi snapshotKpi = kpiCollector.fillSnapshot(new EQSnapshotKpi(), session.getMonitorKey().getSlotIndex(), settings);
        try {
            session.onAlarm(snapshotKpi).get();
        } catch (Exception e) {
            Log2.warning("V3D-EQ-TBM", "Exception raised (" + e + ")");
        }
        listener.onInit(this);
    }

    @Override
    public void stop() {

    }
}
