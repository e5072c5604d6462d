package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.ArrayList;

import location.client.LocationClient;
import logging.Log2;

/**
 * The custom provider ("22_CUSTOM-PROVIDER", on the ServiceStatus section) with its data source.
 * The tree tells only its constructor: no file names a part or an event it provides, so it
 * registers none and fills nothing; it runs while its section is enabled.
 */
public class CustomKpiProvider extends KpiProvider {

    public CustomKpiProvider(Context context, ServiceStatus config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderHost2.KpiEventCallback callback, CustomDataSource dataSource, KpiProviderHost2 host, LocationClient locationClient, Looper looper) {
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
        Log2.info("V3D-EQ-CUSTOM", "Service disabled");
    }

    @Override
    public void stop() {
        this.started.set(false);
    }
}
