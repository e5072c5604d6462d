package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

/**
 * A filter the spooler runs on each KPI before it is spooled; process may complete the KPI.
 */
public abstract class SpoolKpiFilter {

    public void accept(EQKpiInterface kpi) {
        process(kpi);
    }

    /** True when the filter changed the KPI. */
    public abstract boolean process(EQKpiInterface kpi);
}
