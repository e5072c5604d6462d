/*
 * Two yes/no checks that judge a KPI against an integer id.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

public interface KpiChecker {
    boolean checkKpi(int id, EQKpiInterface kpi);

    boolean checkKpiAvailable(int id, EQKpiInterface kpi);
}
