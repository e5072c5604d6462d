/*
 * Decides whether a step may run in the current cell by comparing the cell's bearer generation
 * with the configured filter conditions. An empty list, or any condition whose generation matches,
 * returns the unknown result; if none matches, the result carries FILTERS_CONDITIONS_NOT_MET.
 */
package app.monitor;

import app.steps.StepFilterConfig;
import app.monitor.filter.FilterReason;
import network.NetworkTechnology;

import java.util.Iterator;
import java.util.List;

/**
 * Filter steps according to network generation
 */
public class BearerGenerationFilter implements SessionFactory {

    private final List conditions;

    public BearerGenerationFilter(List conditions) {
        this.conditions = conditions;
    }

    @Override
    public NetworkTypeResult create(CellContext cellContext) {
        if (conditions.isEmpty()) {
            return NetworkTypeResult.unknown();
        } else {
            NetworkTechnology cleanGeneration = cellContext.getTechnology().getTechnologyBearer().getGeneration();
            Iterator i = this.conditions.iterator();
            StepFilterConfig next;
            do {
                if (!i.hasNext()) {
                    return NetworkTypeResult.ofType(FilterReason.FILTERS_CONDITIONS_NOT_MET);
                }
                next = (StepFilterConfig) i.next();
            } while (!next.getGeneration().equals(cleanGeneration));
            return NetworkTypeResult.unknown();
        }
    }
}
