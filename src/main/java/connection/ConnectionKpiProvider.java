/*
 * Only the APN KPI part is answered: adaptKpi fills it from readApn. accepts and matchesKpi both
 * refuse every KPI, so the provider takes none as its own. start2 marks it started only when the
 * provider is enabled, and stop clears that flag. The ConnectivityManager is looked up once at
 * construction and may be null, and then each APN answer is empty.
 */
package connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQApnKpiPart;

import java.util.ArrayList;

import app.monitor.ConfigurationManager;
import app.monitor.KpiProvider;
import app.monitor.KpiProviderService;
import app.monitor.LicenseManager;
import app.monitor.PermissionHelper;
import app.monitor.ProbeComponents;
import app.monitor.ProviderResult;
import app.monitor.RoamingSettings;
import app.privacy.AnonymousFilter;
import location.client.LocationClient;
import logging.Log2;

/**
 * The connection provider ("07_CONNECTION-PROVIDER", on the connectivity section): it answers the
 * APN part that KpiCollector fills at each KPI's end, the access point name of the active mobile
 * data connection as ConnectivityManager gives it (the network's extra information, as
 * NetworkStateMonitor reads it). No APN is answered on another bearer or without a connection.
 */
public class ConnectionKpiProvider extends KpiProvider {
    private final ConnectivityManager connectivityManager;

    public ConnectionKpiProvider(Context context, RoamingSettings config, AnonymousFilter anonymousFilter, ConfigurationManager configurationManager,
            PermissionHelper permissionHelper, KpiProviderService.KpiEventCallback callback, LicenseManager licenseManager, KpiProviderService host,
            LocationClient locationClient, ProbeComponents probeComponents, Looper looper) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, 1);
        this.connectivityManager = ContextCompat.getSystemService(getAppContext(), ConnectivityManager.class);
    }

    private ProviderResult<String> readApn() {
        // A null manager and no active network both fall through to the empty result.
        NetworkInfo network = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Wi-Fi and other network types also give the empty result; only the mobile type is read.
        if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return new ProviderResult<>(network.getExtraInfo());
        }
        return new ProviderResult<>();
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        if (kpi instanceof EQApnKpiPart) {
            ((EQApnKpiPart) kpi).setApn(readApn());
            return kpi;
        }
        // Any other KPI type throws, so callers must pass only the type listed by
        // getSupportedKpis.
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
        ArrayList<Class> kpis = new ArrayList<>(1);
        kpis.add(EQApnKpiPart.class);
        return kpis;
    }

    @Override
    public void start2() {
        if (isProviderEnabled()) {
            this.started.set(true);
            return;
        }
        // A disabled provider is only logged; started is left as it was.
        Log2.info("V3D-EQ-CONNECTION", "Service disabled");
    }

    @Override
    public void stop() {
        this.started.set(false);
    }
}
