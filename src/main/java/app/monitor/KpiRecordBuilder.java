package app.monitor;

import android.content.Context;

import androidx.core.util.Pair;

import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;

import config.BaseConfigLoader;
import network.NetworkStatus;
import network.SimProtoStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the transition snapshot (GpsSnapshot) from the radio, SIM and device KPIs that the
 * collector fills in.
 */
public class KpiRecordBuilder {

    private final KpiProviderService kpiCollector;
    private final Context context;
    private final ManagerRegistry settingsProvider;

    public KpiRecordBuilder(Context pContext, KpiProviderService pKpiCollector, ManagerRegistry pSettingsProvider) {
        context = pContext;
        kpiCollector = pKpiCollector;
        settingsProvider = pSettingsProvider;
    }

    /**
     * Builds the transition context from the current KPIs
     * @param pTransition current transition
     * @param pCampaignTimeReference time reference, or null to use the configuration timestamp only
     * @return the transition context
     */
    public GpsSnapshot buildKpiRecord(GpsKpiHolder pTransition, Long pCampaignTimeReference) {
        EQRadioKpiPart radioKpi = new EQRadioKpiPart();
        kpiCollector.fillKpi2(radioKpi);

        // Any of the three roaming states counts as roaming. Every other state, unknown included,
        // counts as not roaming.
        boolean isRoaming = radioKpi.getNetState() == NetworkStatus.ROAMING
                || radioKpi.getNetState() == NetworkStatus.ROAMING_INTERNATIONAL
                || radioKpi.getNetState() == NetworkStatus.ROAMING_NATIONAL;

        // Get reference time from configuration
        long configTimestamp = BaseConfigLoader.configFile(context).lastModified();

        // Use the most recent timestamp if any external reference is set
        if (pCampaignTimeReference != null) {
            // The later time wins. For example, a config modified at 1000 and a reference of 1500
            // give 1500.
            configTimestamp = Math.max(configTimestamp, pCampaignTimeReference);
        }

        // Operator of the SIM, when its status is known
        // As text, "mcc:mnc" being what TransitionEvaluator compares with the filter's items.
        List<Pair<String, String>> operatorList = new ArrayList<>();
        EQSimKpiPart simKpi = (EQSimKpiPart) kpiCollector.fillKpi2(new EQSimKpiPart());
        // With an unknown SIM status the operator list stays empty instead of holding an MCC/MNC
        // pair.
        if (simKpi.getStatus() != SimProtoStatus.UNKNOWN)
            operatorList.add(new Pair<>(String.valueOf(simKpi.getMcc()), String.valueOf(simKpi.getMnc())));

        EQDeviceKpiPart deviceKpi = new EQDeviceKpiPart();
        kpiCollector.fillKpi2(deviceKpi);

        // Passed on as the last context argument.
        boolean canLegacy = settingsProvider.getAgentInfoManager().isAgentEnabled();

        // In GpsSnapshot's order: TransitionEvaluator reads the label as the manufacturer, the url
        // as the model and the token as the OS version.
        return new GpsSnapshot(
                pTransition.getGpsKpi(),
                configTimestamp,
                deviceKpi.getManufacturer(),
                deviceKpi.getOsVersion(),
                deviceKpi.getModel(),
                isRoaming,
                operatorList,
                deviceKpi.getDqaVersionName(),
                deviceKpi.getDqaType(),
                canLegacy
        );
    }

}
