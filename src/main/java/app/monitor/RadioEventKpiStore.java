package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQRadioEventKpiPart;

import java.util.HashMap;
import java.util.List;

import sim.SimIdentifier;

/**
 * The radio events of a call, one part for each SIM the call may go over: registerParts has the
 * host collect into them, unregisterParts stops that, getEventPart gives a slot's part.
 */
public class RadioEventKpiStore {

    private final KpiProviderService host;
    private final HashMap<Integer, EQRadioEventKpiPart> parts = new HashMap<>();

    public RadioEventKpiStore(KpiProviderService host, List<SimIdentifier> sims) {
        this.host = host;
        for (SimIdentifier sim : sims) {
            parts.put(sim.getSlotIndex(), new EQRadioEventKpiPart());
        }
    }

    public void registerParts() {
        for (Integer slot : parts.keySet()) {
            host.startCollectingForSim(slot, parts.get(slot));
        }
    }

    public void unregisterParts() {
        for (Integer slot : parts.keySet()) {
            host.stopCollectingForSim(slot, parts.get(slot));
        }
    }

    public ProviderResult getEventPart(int slotIndex) {
        return parts.containsKey(slotIndex) ? new ProviderResult(parts.get(slotIndex)) : new ProviderResult();
    }
}
