package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.ArrayList;

import location.client.LocationClient;
import logging.Log2;

/**
 * The application provider ("13_APPLICATION-PROVIDER", on the ApplicationUsageConfig section:
 * the monitored applications and their refresh periods).
 * Its part, the application part AppTrafficCollector fills (EQApplicationKpiPart), and the
 * application KPI stand nowhere, and no file names an event it provides, so it
 * registers none and fills nothing; it runs while its section is enabled.
 */
public class ApplicationKpiProvider extends KpiProvider {

    public ApplicationKpiProvider(Context context, ApplicationUsageConfig config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderHost2.KpiEventCallback callback, KpiProviderHost2 host, LocationClient locationClient, Looper looper, ManagerRegistry registry) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, 1);
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean accepts(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public boolean matchesKpi(EQKpiInterface kpi) {
        return false;
    }

    @Override
    public ArrayList getSupportedKpis() {
        return null;
    }

    @Override
    public void start2() {
        if (isProviderEnabled()) {
            this.started.set(true);
            return;
        }
        Log2.info("V3D-EQ-APPLICATION", "Service disabled");
    }

    @Override
    public void stop() {
        this.started.set(false);
    }
}
