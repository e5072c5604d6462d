package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.List;

/**
 * Where a time-based monitoring session keeps its KPIs (a TBM cube): the aggregated KPIs of a SIM
 * slot over a refresh period in seconds, a KPI stored, a KPI taken back; the callback hears how
 * the store went.
 */
public interface DataSource {
    List getData2(int slot, int refreshPeriod);

    void requestData(EQKpiBase kpi, CallbackHost.Callback callback);

    void removeData(EQKpiBase kpi, CallbackHost.Callback callback);
}
