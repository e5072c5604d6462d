/*
 * Fills a custom KPI part with the user's custom values from CustomDataSource and refuses every
 * other kind of KPI. adaptKpi reads the data source afresh on each call, so it sets up to two
 * numbers and one text, and unset values keep whatever the part already held. getSupportedKpis
 * names only the custom part, while accepts and matchesKpi return false for every KPI. start2
 * marks the provider started only when it is enabled, and stop clears that flag.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQCustomKpiPart;

import java.util.ArrayList;
import java.util.List;

import location.client.LocationClient;
import logging.Log2;

/**
 * The custom provider ("22_CUSTOM-PROVIDER", on the ServiceStatus section): it answers the custom
 * part that KpiCollector fills at each KPI's end, with the custom information its data source holds
 * (the two numbers, then the text; a value the user did not give stays unset).
 */
public class CustomKpiProvider extends KpiProvider {
    private final CustomDataSource dataSource;

    public CustomKpiProvider(Context context, ServiceStatus config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderService.KpiEventCallback callback, CustomDataSource dataSource, KpiProviderService host, LocationClient locationClient, Looper looper) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, 1);
        this.dataSource = dataSource;
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        // Any KPI other than a custom part throws, so callers must pass only the class listed in
        // getSupportedKpis.
        if (!(kpi instanceof EQCustomKpiPart)) {
            throw new UnsupportedOperationException();
        }
        EQCustomKpiPart part = (EQCustomKpiPart) kpi;
        List<Double> doubles = dataSource.getDoubles();
        // With one stored number only customDouble1 is set; a third or later number is ignored.
        if (doubles.size() > 0) {
            part.setCustomDouble1(doubles.get(0));
        }
        if (doubles.size() > 1) {
            part.setCustomDouble2(doubles.get(1));
        }
        String text = dataSource.getString();
        // A null text means no STRING value exists, and the part's text is left untouched.
        if (text != null) {
            part.setCustomString1(text);
        }
        return part;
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
        ArrayList<Class> kpiList = new ArrayList<>(1);
        kpiList.add(EQCustomKpiPart.class);
        return kpiList;
    }

    @Override
    public void start2() {
        // When disabled, started stays false and only the log line is written.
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
