package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;

/**
 * The provider manager's filter on the spool: a KPI's location and activity parts are filled in
 * place by the provider manager's location requests for as long as it collects them
 * (KpiProviderService.startCollecting); once the KPI reaches the spool, which writes it on its I/O
 * thread, those collections end (stopCollecting), so the KPI no longer changes. The KPI's values
 * are left as they are (process reports no change).
 */
public class ProviderKpiFilter extends SpoolKpiFilter {
    private final KpiProviderService providerHost;

    public ProviderKpiFilter(KpiProviderService providerHost) {
        this.providerHost = providerHost;
    }

    @Override
    public boolean process(EQKpiInterface kpi) {
        if (kpi instanceof EQKpiBase) {
            EQKpiBase base = (EQKpiBase) kpi;
            if (base.getGpsInfos() != null) {
                providerHost.stopCollecting(base.getGpsInfos());
            }
            if (base.getActivity() != null) {
                providerHost.stopCollecting(base.getActivity());
            }
        }
        return false;
    }
}
