/*
 * Builds the ordered list of filters and mappers for one SIM. Each entry is added only when the
 * vendor trigger calls for it; for data activity, either trigger can add it.
 */
package app.monitor;

import java.util.ArrayList;

import trigger.TriggerData;

/**
 * Builds processor list
 */
public class ProcessorListBuilder {
    public ArrayList buildProcessors(TriggerData vendorTrigger, TriggerData triggerData, boolean isDualSim, int idSim, boolean includeGeneration) {
        ArrayList processorList = new ArrayList<>();
        // A SIM not counting for the device (coverage state false or unknown) gets the SIM filter.
        if (!vendorTrigger.getCoverageState().orElse(false)) {
            processorList.add(new SimIdFilter(idSim));
        }
        // The tethering filter is added only when the tethering state is 1 and idSim is not 3.
        if (vendorTrigger.getTetheringState() == 1 && idSim != 3) {
            processorList.add(new TetheringDataFilter());
        }
        // Génération réseau
        if (vendorTrigger.getGeneration() != null && includeGeneration) {
            processorList.add(new GenerationFilter(vendorTrigger.getGeneration()));
        }
        // A negative roaming coverage adds no filter. A value of 0 or more adds one whose flag is
        // true only for 2, so 0 gives RoamingFilter(false).
        if (vendorTrigger.getRoamingCoverage() > -1) {
            processorList.add(new RoamingFilter(vendorTrigger.getRoamingCoverage() == 2));
        }
        if (vendorTrigger.isDataActivity() || triggerData.isDataActivity()) {
            processorList.add(new EventFlagMapper(true, isDualSim));
        }
        return processorList;
    }
}
