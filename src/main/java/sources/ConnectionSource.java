package sources;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import event.kpi.RadioBearerChangedEvent;
import lifecycle.StopReason;
import sim.SimIdentifier;

/**
 * Reports a SIM's network generation when its bearer changes, read from the SIM's radio part as
 * the trigger data's first one is.
 */
public class ConnectionSource extends EventSource {

    public ConnectionSource(KpiProviderService host, CompositeListener listener) {
        super(host, listener, StopReason.RADIO_BEARER_CHANGED);
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        if (!cached) {
            SimIdentifier sim = ((RadioBearerChangedEvent) kpiEvent).getSimIdentifier();
            EQRadioKpiPart radio = new EQRadioKpiPart();
            host.fillKpiForSim(sim.getSlotIndex(), radio);
            listener.setGeneration(radio.getNetworkTechnology(), sim);
        }
    }
}
