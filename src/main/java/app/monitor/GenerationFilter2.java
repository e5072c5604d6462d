/*
 * Filters a cell by its network generation. create lets the cell pass, returning
 * NetworkTypeResult.unknown(), when its technology's generation equals that of any allowed
 * matcher. Otherwise it returns a result typed FILTERS_CONDITIONS_NOT_MET.
 */
package app.monitor;

import app.monitor.filter.FilterReason;
import matching.GenerationMatcher;
import network.Generation;

import java.util.List;

public class GenerationFilter2 implements SessionFactory {
    private final List allowedGenerations;

    public GenerationFilter2(List allowedGenerations) {
        this.allowedGenerations = allowedGenerations;
    }

    @Override
    public NetworkTypeResult create(CellContext cellContext) {
        // An empty list sets no limit, so every cell passes.
        if (this.allowedGenerations.isEmpty()) {
            return NetworkTypeResult.unknown();
        }
        Generation cellGeneration = cellContext.getNetworkInfo().getTechnology().getGeneration();
        for (GenerationMatcher generation : (List<GenerationMatcher>) this.allowedGenerations) {
            if (generation.getGeneration().equals(cellGeneration)) {
                return NetworkTypeResult.unknown();
            }
        }
        return NetworkTypeResult.ofType(FilterReason.FILTERS_CONDITIONS_NOT_MET);
    }
}
