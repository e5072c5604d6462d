/*
 * Builds a snapshot map keyed by SIM slot index, with one entry for each SIM the SimCardManager
 * lists. For each SIM it has the provider service fill a radio KPI part for that slot and a screen
 * KPI part, then sets generation, roaming, tethering and screen flags on a builder that also
 * carries the current time, device id and coverage state.
 */
package trigger;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQScreenKpiPart;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkStatus;

import app.monitor.NetworkUtils;
import app.monitor.SimCardManager;
import app.monitor.KpiProviderService;
import sim.SimIdentifier;

/**
 * Utility class used to instantiate {@link TriggerData} objects for each SIM from the current radio and screen state
 */
public class TriggerDataFactory {

    private TriggerData.TriggerDataBuilder createTriggerData(
            Context context,
            KpiProviderService kpiProviderHost,
            SimCardManager simCardManager,
            SimIdentifier simIdentifier,
            List<SimIdentifier> simList) {

        // Fresh parts on each call; the provider fills them in place before they are read.
        EQRadioKpiPart lRadioPart = new EQRadioKpiPart();

        kpiProviderHost.fillKpiForSim(simIdentifier.getSlotIndex(), lRadioPart);
        EQScreenKpiPart screenKpiPart = new EQScreenKpiPart();
        kpiProviderHost.fillKpi2(screenKpiPart);

        NetworkStatus vNetState = lRadioPart.getNetState();
        // ROAMING and ROAMING_INTERNATIONAL both count as roaming; any other network status, null
        // included, counts as not roaming.
        return new TriggerData.TriggerDataBuilder(
                System.currentTimeMillis(),
                simIdentifier,
                simCardManager.getDeviceId(simIdentifier),
                TriggerManager.computeCoverageState(simCardManager, simList, simIdentifier))
                .setGeneration(lRadioPart.getNetworkTechnology())
                .setRoaming(vNetState == NetworkStatus.ROAMING_INTERNATIONAL || vNetState == NetworkStatus.ROAMING)
                .setTetheringFlag(NetworkUtils.hasTetheredInterfaces(context))
                .setScreenOnFlag(screenKpiPart.isScreenOn());
    }


    /**
     * An empty SIM list yields an empty map; two SIMs reporting the same slot index leave only the
     * later one.
     */
    public ConcurrentHashMap createTriggerMap(Context context, KpiProviderService kpiProvider, SimCardManager subscriptionSource) {
        ConcurrentHashMap map = new ConcurrentHashMap();
        List<SimIdentifier> simList = subscriptionSource.getSimList();
        for (SimIdentifier sim: simList) {
            map.put(sim.getSlotIndex(),  createTriggerData(context, kpiProvider, subscriptionSource, sim, simList).build());
         }
        return map;
    }


}
