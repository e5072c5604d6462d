/*
 * Keeps one open TBM_BATTERY KPI in the TBM store and closes it whenever a monitored event's key
 * changes. onEventReceived runs on the executor: it opens a KPI through onValuesReady if none is
 * current and records the first key seen for each group. On a different key it sends the current
 * KPI through onKpiReady and opens the next one with the updated values. Sending goes through the
 * GPS collection when the state configuration is active, and straight out with a result bundle
 * otherwise.
 */
package app.tbm.battery;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiEventMatcher;
import app.monitor.KpiProviderService;
import app.monitor.ServiceGroupMap;
import app.monitor.TbmKpiStore;
import app.monitor.TbmMonitor;
import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;
import logging.Log2;
import measurement.TestType;
import sim.SimIdentifier;

/**
 * The battery's time-based monitoring session: one TBM_BATTERY KPI kept open in its store, holding
 * the key of each monitored battery event, and sent when one of them changes or on the alarm.
 * It keeps no cube.
 */
public class TbmBatterySession extends TbmMonitor {

    private static final String TAG = "V3D-EQ-TBM_BATTERY";

    public TbmBatterySession(SimIdentifier simIdentifier, TbmKpiStore store, ServiceGroupMap config,
                             KpiProviderService host, ExtendedThreadPoolExecutor executor) {
        super(simIdentifier, store, config, host, executor, null);
    }

    @Override
    protected GpsConfiguration createConfig() {
        // onEventReceived reads isActive from this state to choose the GPS path, and onKpiReady
        // passes the state to sendAndWait.
        return ((ServiceGroupMap) config).getState();
    }

    @Override
    protected String getMonitorName() {
        return "TBM_BATTERY";
    }

    @Override
    protected void onKpiReady(long timestamp, EQSnapshotKpi snapshot, EQTbmKpi kpi, boolean gpsActive, StopReason reason) {
        // A null kpi falls back to the store's current one; with neither, nothing is sent.
        if (kpi == null) {
            kpi = tbmStore.getCurrent();
        }
        if (kpi == null) {
            return;
        }
        kpi.setEventId(reason);
        // Duration is the end time minus the session id: a session id of 1000 and a timestamp of
        // 4000 give 3000. A negative difference leaves the duration unset.
        long duration = timestamp - kpi.getSessionId();
        if (duration >= 0) {
            kpi.getTbmKpiPart().setDuration(duration);
        }
        snapshotProvider.setEndSnapshot(kpi, snapshot);
        // With GPS active the parts go through the GPS collection first, as the other sessions'.
        if (gpsActive) {
            sendAndWait(createConfig(), splitBySession(kpi), reason);
        } else {
            for (Object part : splitBySession(kpi)) {
                sendKpi((EQKpiBase) part, resultBundle());
            }
        }
    }

    @Override
    protected void onValuesReady(long timestamp, EQSnapshotKpi snapshot, HashMap<Integer, String> values) {
        EQTbmKpi kpi = new EQTbmKpi(TestType.TBM_BATTERY);
        // Both session ids take the opening timestamp, and the start snapshot is recorded before
        // any value.
        snapshotProvider.setSessionIds(kpi, timestamp, timestamp);
        snapshotProvider.setStartSnapshot(kpi, snapshot);
        if (values != null) {
            kpi.getTbmKpiPart().getValues().putAll(values);
        }
        // The new KPI replaces the store's current one; nothing here sends the one it replaces.
        tbmStore.setCurrent(kpi);
    }

    @Override
    protected void onBatch(List batch) {
        for (Iterator iterator = batch.iterator(); iterator.hasNext(); ) {
            // Each batch item must be a SimpleEntry keyed by the KPI, or the cast throws; its stop
            // reason goes unused.
            AbstractMap.SimpleEntry<EQKpiBase, StopReason> kpi = (AbstractMap.SimpleEntry<EQKpiBase, StopReason>) iterator.next();
            sendKpi(kpi.getKey(), resultBundle());
        }
    }

    private Bundle resultBundle() {
        // A new bundle is built for each send, so no flags are shared between sends.
        Bundle bundle = new Bundle();
        bundle.putSerializable("isResult", true);
        bundle.putSerializable("isSpoolerEnabled", true);
        return bundle;
    }

    /**
     * The event is handled on the executor. group is the configured event it counts for; a new
     * key for it closes the open KPI and opens the next one with the new value.
     */
    public void onEventReceived(final StopReason group, final long timestamp, final EQKpiEventInterface kpiEvent,
                                final EQSnapshotKpi snapshot) {
        Log2.verbose(TAG, "Event received: " + group + ", " + timestamp + ", " + kpiEvent);
        executor.submit(() -> {
            KpiEventMatcher matcher = (KpiEventMatcher) ((ServiceGroupMap) config).getEntries().get(group);
            EQTbmKpi current = tbmStore.getCurrent();
            if (current == null) {
                // With no open KPI, an empty one is opened first, even when the group has no
                // matcher and the event is then dropped.
                onValuesReady(timestamp, snapshot, null);
                current = tbmStore.getCurrent();
            }
            if (matcher == null) {
                return;
            }
            String newValue = matcher.buildKey(kpiEvent);
            String currentValue = current.getTbmKpiPart().getValues().get(group.getCode());
            // The first key for a group is only recorded; no KPI is sent.
            if (currentValue == null) {
                current.getTbmKpiPart().getValues().put(group.getCode(), newValue);
                tbmStore.setCurrent(current);
            } else if (!currentValue.equals(newValue)) {
                onKpiReady(timestamp, snapshot, current, createConfig().isActive(), group);
                // The values are copied so that adding the new key does not alter the map of the
                // KPI just sent.
                HashMap<Integer, String> values = new HashMap<Integer, String>(current.getTbmKpiPart().getValues());
                values.put(group.getCode(), newValue);
                onValuesReady(timestamp, snapshot, values);
            }
        });
    }
}
