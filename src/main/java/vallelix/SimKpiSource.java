package vallelix;

import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;

import app.monitor.KpiProviderService;
import app.monitor.SimCardManager;
import sim.SimIdentifier;

/**
 * The SIM part of an application statistics KPI: that of the SIM in the device whose subscriber
 * the statistics were measured on, filled by the provider manager for its slot; an empty part
 * when no SIM in the device has that subscriber (or the phone state may not be read).
 */
public class SimKpiSource {
    private final KpiProviderService providers;
    private final SimCardManager simCardManager;

    public SimKpiSource(KpiProviderService providers, SimCardManager simCardManager) {
        this.providers = providers;
        this.simCardManager = simCardManager;
    }

    public EQSimKpiPart getSimPart(String subscriberId) {
        for (SimIdentifier sim : simCardManager.getSimList()) {
            if (subscriberId != null && subscriberId.equals(simCardManager.getSubscriberId(sim))) {
                return (EQSimKpiPart) providers.fillKpiForSim(sim.getSlotIndex(), new EQSimKpiPart());
            }
        }
        return new EQSimKpiPart();
    }
}
