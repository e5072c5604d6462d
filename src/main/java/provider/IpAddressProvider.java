package provider;

import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;

/**
 * A KPI provider that fills the IP address part (the one the provider host hands out for it).
 */
public interface IpAddressProvider {
    EQIpAddressKpiPart fillIpAddress(EQIpAddressKpiPart part);
}
