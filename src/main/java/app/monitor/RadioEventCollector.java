/*
 * Fans radio changes out to a set of EQRadioEventKpiPart listeners. addPart and removePart
 * maintain the set, and keep this collector registered as a SIM callback with the data provider
 * only while the set is non-empty. onRadioChanged then appends a freshly filled EQRadioKpiPart to
 * every registered part. All three methods synchronize on the collector, so set changes and event
 * delivery never interleave.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQRadioEventKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import app.carrier.aggregation.RadioCallback;
import app.probe.SimInformation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RadioEventCollector implements RadioCallback {

    /**
     * A HashSet, so adding the same part twice keeps one entry and triggers no second
     * registration.
     */
    private Set listeners = new HashSet();

    private final InformationProviders owner;
    private final RadioKpiFiller kpiBuilder;

    public RadioEventCollector(InformationProviders owner, RadioKpiFiller kpiBuilder) {
        this.owner = owner;
        this.kpiBuilder = kpiBuilder;
    }

    public synchronized void addPart(int slotIndex, EQRadioEventKpiPart part) {
        // Registration happens only for the first part; later parts, even with another slotIndex,
        // rely on the callbacks set up for the first part's slot.
        if (listeners.add(part) && listeners.size() == 1) {
            for (Object element : owner.getKpiProvider().getSims()) {
                SimInformation sim = (SimInformation) element;
                Integer slotNumber = sim.getSlotIndex();
                // SIMs with no slot index are skipped; only SIMs whose slot equals slotIndex get
                // the callback.
                if (slotNumber != null && slotNumber.intValue() == slotIndex) {
                    owner.getDataProvider().addSimCallback(this, sim);
                }
            }
        }
    }

    public synchronized void removePart(EQRadioEventKpiPart part) {
        // Only removing the last part unregisters, and it does so for every SIM the KPI provider
        // lists, not just the slot used at registration.
        if (listeners.remove(part) && listeners.size() == 0) {
            for (Object element : owner.getKpiProvider().getSims()) {
                owner.getDataProvider().removeSimCallback(this, (SimInformation) element);
            }
        }
    }

    /**
     * Each part gets its own new EQRadioKpiPart filled from the second list; the first list is not
     * used.
     */
    @Override
    public synchronized void onRadioChanged(List x, List y) {
        for(Object element : listeners) {
            EQRadioEventKpiPart kpi = (EQRadioEventKpiPart)element;
            kpi.addRadioEvent(kpiBuilder.fillRadioKpi(new EQRadioKpiPart(), y));
        }
    }
}
