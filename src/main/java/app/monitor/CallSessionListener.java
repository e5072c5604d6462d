package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.HashSet;

import lifecycle.StopReason;

/**
 * A listener of the agent's events: KpiProviderHost hands each event it subscribes to, on its own
 * looper through a KpiProviderHandler, with the event's time, whether it is the cached last one,
 * the KPI part and the snapshot.
 */
public interface CallSessionListener {
    String getServiceName();

    HashSet getSubscribedEvents();

    void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot);
}
