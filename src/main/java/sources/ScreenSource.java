/*
 * Forwards live screen-state events to the composite listener as a single boolean.
 */
package sources;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import lifecycle.StopReason;

/**
 * Reports the screen state on each change the screen provider tells.
 */
public class ScreenSource extends EventSource {

    public ScreenSource(KpiProviderService host, CompositeListener listener) {
        super(host, listener, StopReason.SCREEN_STATE_CHANGED);
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        if (!cached) {
            // An event int value of 1 reports true and any other value reports false; cached
            // events never reach the listener.
            listener.updateScreenState(kpiEvent.getIntValue() == 1);
        }
    }
}
