/*
 * Refreshes each RAT tracker from a new KPI snapshot of its SIM slot, skipping trackers whose SIM
 * is not ready. Each tracker returns a Future for its update. executeTask waits on every one of
 * those Futures before it calls onInit on the listener.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import logging.Log2;
import network.SimProtoStatus;
import app.tbm.TbmRatTracker;

/**
 * Update l'alarm en prenant le RAT actuel
 */
public class RatAlarmTask implements TaskExecutor {

    /**
     * List of TBMRatTracker.
     */
    private final List items;

    /**
     * KpiCollector from EQ.
     */
    private final KpiCollector kpiCollector;

    /**
     * Settings
     */
    private final KpiProviderService settings;

    public RatAlarmTask(List items, KpiCollector kpiCollector, KpiProviderService settings) {
        this.items = items;
        this.kpiCollector = kpiCollector;
        this.settings = settings;
    }

    @Override
    public void executeTask(TaskListener listener) {
        Log2.verbose("V3D-EQ-TBM", "Executing RAT Alarm Task");
        ArrayList<Future> futurs = new ArrayList<>();

        //Loop over all trackers
        Iterator i = items.iterator();
        while (i.hasNext()) {
            // Every element of items must be a TbmRatTracker; otherwise the cast throws
            // ClassCastException and the task stops before the listener is called.
            TbmRatTracker ratTracker = (TbmRatTracker) i.next();
            //Fill the kpi
            EQSnapshotKpi snapshotKpi = kpiCollector.fillSnapshot(new EQSnapshotKpi(), ratTracker.getMonitorKey().getSlotIndex(), settings);

            //Only trackers whose SIM is ready are updated.
            if (snapshotKpi.getSimInfo().getStatus() == SimProtoStatus.READY) {
                Future future = ratTracker.onAlarm(snapshotKpi);
                futurs.add(future);
            }
        }

        //Wait for every update to finish
        Iterator iteratorUpdateAlarm = futurs.iterator();
        while (iteratorUpdateAlarm.hasNext()) {
            Future future = (Future) iteratorUpdateAlarm.next();
            try {
                // A failed or interrupted update is only logged. The loop goes on to the remaining
                // Futures, and onInit still runs.
                future.get();
            } catch (Exception e) {
                Log2.warning("V3D-EQ-TBM", "Exception raised (" + e + ")");
            }
        }

        listener.onInit(this);
    }

    @Override
    public void stop() {

    }

}
