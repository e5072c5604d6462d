package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

/**
 * Told how a KPI's reverse geocoding ended: the KPI geocoded (to be spooled), or a failure (the
 * KPI stays queued).
 */
public interface SpoolerLifecycle {

    void onKpiSent(EQKpiBase kpi);

    void onKpiFailed();
}
