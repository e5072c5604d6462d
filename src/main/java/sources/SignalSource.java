package sources;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import event.kpi.RadioNetstatChangedEvent;
import lifecycle.StopReason;
import network.NetworkStatus;

/**
 * Reports whether a SIM roams when its network status changes (roaming and international roaming
 * count, as in the trigger data's first reading).
 */
public class SignalSource extends EventSource {

    public SignalSource(KpiProviderService host, CompositeListener listener) {
        super(host, listener, StopReason.RADIO_NETSTAT_CHANGED);
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        if (!cached) {
            RadioNetstatChangedEvent change = (RadioNetstatChangedEvent) kpiEvent;
            NetworkStatus status = change.getCurrentStatus();
            listener.setRoaming(status == NetworkStatus.ROAMING || status == NetworkStatus.ROAMING_INTERNATIONAL, change.getSimIdentifier());
        }
    }
}
