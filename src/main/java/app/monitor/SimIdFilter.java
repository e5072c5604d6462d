package app.monitor;

import java.util.ArrayList;

import network.NetworkTechnology;

/**
 * The step ProcessorListBuilder adds for a SIM that is not the one the device counts its data on
 * (TriggerManager.computeCoverageState false): keeps only the records that belong to that SIM. Its
 * one setting is the parser's version, as ActionHandler passes it. Version 3, the network
 * statistics parser (NetworkStatsProvider.getVersion), queries each subscriber's mobile traffic on
 * its own, so those records are the SIM's; its Wi-Fi records are the device's, counted with the
 * device's SIM, and are dropped. The other parsers read the device's traffic whole, which is
 * counted with the device's SIM: nothing is kept.
 */
public class SimIdFilter implements ListTransformer {
    private final int parserVersion;

    public SimIdFilter(int parserVersion) {
        this.parserVersion = parserVersion;
    }

    @Override
    public ArrayList transform(ArrayList records) {
        ArrayList kept = new ArrayList();
        if (parserVersion == 3) {
            for (Object record : records) {
                if (((AppDataUsageRecord) record).getGeneration() != NetworkTechnology.WIFI) {
                    kept.add(record);
                }
            }
        }
        return kept;
    }
}
