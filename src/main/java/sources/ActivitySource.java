/*
 * Maps each live change of a SIM's radio data state to a data-activity flag on the composite
 * listener, one flag per SIM.
 */
package sources;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import event.kpi.RadioDataStateChangedEvent;
import lifecycle.StopReason;
import network.DataState;

/**
 * Reports a SIM's data activity when its data connection state changes: active while connected.
 */
public class ActivitySource extends EventSource {

    public ActivitySource(KpiProviderService host, CompositeListener listener) {
        super(host, listener, StopReason.RADIO_DATA_STATE_CHANGED);
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        if (!cached) {
            // The cast relies on the host delivering only the RADIO_DATA_STATE_CHANGED event this
            // source subscribes to; any other event type would throw ClassCastException.
            RadioDataStateChangedEvent change = (RadioDataStateChangedEvent) kpiEvent;
            // Only CONNECTED reports active; any other data state reports that SIM as inactive.
            listener.setDataActivity(change.getDataState() == DataState.CONNECTED, change.getSimIdentifier());
        }
    }
}
