package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQScreenKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

/**
 * Reads the device's network conditions into a {@link CellContext}: the parts the provider
 * manager fills (Wi-Fi, the default SIM's radio and subscription, the bearer and the screen,
 * whose providers may not be configured: such a part stays unknown) and the connectivity
 * monitor's detailed state and data saver status.
 */
public class CellContextFactory {

    public CellContext create(KpiProviderService kpiProvider, NetworkConnectivityMonitor connectivityMonitor) {
        EQWiFiKpiPart wifi = (EQWiFiKpiPart) kpiProvider.fillKpi2(new EQWiFiKpiPart());
        EQRadioKpiPart radio = (EQRadioKpiPart) kpiProvider.fillKpi2(new EQRadioKpiPart());
        EQSimKpiPart sim = (EQSimKpiPart) kpiProvider.fillKpi2(new EQSimKpiPart());
        EQTechnologyKpiPart unknownBearer = new EQTechnologyKpiPart();
        unknownBearer.setTechnologyBearer(EQNetworkType.UNKNOWN);
        EQTechnologyKpiPart technology = (EQTechnologyKpiPart) fillOrKeep(kpiProvider, unknownBearer);
        EQScreenKpiPart screen = (EQScreenKpiPart) fillOrKeep(kpiProvider, new EQScreenKpiPart());
        return new CellContext(wifi.getStatus(), technology, radio.getDataState(), radio.getNetworkStatus(),
                sim.getSubscriptionId(), connectivityMonitor.getDetailedNetworkState(),
                connectivityMonitor.getDataSaverStatus(), screen.isScreenOn());
    }

    private static EQKpiInterface fillOrKeep(KpiProviderService kpiProvider, EQKpiInterface part) {
        try {
            return kpiProvider.fillKpi2(part);
        } catch (UnsupportedOperationException noProvider) {
            return part;
        }
    }
}
