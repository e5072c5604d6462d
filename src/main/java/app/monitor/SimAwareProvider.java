package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

/**
 * A KPI provider that fills a part for the SIM in a given slot (KpiProviderService.fillKpiForSim
 * hands such parts to it).
 */
public interface SimAwareProvider {
    EQKpiInterface fillKpiForSim(int slotIndex, EQKpiInterface kpi);
}
