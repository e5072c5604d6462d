package app.collector;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import event.kpi.AggregateBearerChangedEvent;
import lifecycle.StopReason;
import sources.EventSource;

/**
 * Reports a SIM's generation when the bearer its data goes through changes, Wi-Fi counted
 * (NetworkKpiProvider's aggregate bearer): WIFI while the data goes through Wi-Fi, so the
 * application volumes are split between Wi-Fi and the mobile generations.
 */
public class WifiCollector extends EventSource {

    public WifiCollector(KpiProviderService host, CompositeListener listener) {
        super(host, listener, StopReason.AGGREGATE_BEARER_CHANGED);
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        if (!cached) {
            AggregateBearerChangedEvent change = (AggregateBearerChangedEvent) kpiEvent;
            listener.setGeneration(change.getNetworkType().getGeneration(), change.getSimIdentifier());
        }
    }
}
