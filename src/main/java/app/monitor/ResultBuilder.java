package app.monitor;

import java.util.List;

import kpi.KpiSnapshot;

/**
 * The list is raw, so the element type is left to implementations.
 */
public interface ResultBuilder {
    /**
     * Builds a KPI snapshot from the given jobs.
     * @param jobs the jobs to aggregate
     */
    KpiSnapshot buildResult(List jobs);
}
