package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import gps.configuration.GpsConfiguration;
import lifecycle.StopReason;

/**
 * The GPS collection a time-based monitoring session's KPIs go through before they are sent (a
 * TbmMonitor's sender, named after the session): with the GPS setting active, the provider manager
 * fills each KPI's GPS part for the setting's search time (in seconds); the KPIs then go back to
 * the listener, each paired with the event that closed it. With the setting inactive they go back
 * at once.
 */
public class Unit {
    private final KpiProviderService host;
    private final SendResultListener listener;
    private final Timer timer;

    public Unit(GpsConfiguration config, String name, KpiProviderService host, SendResultListener listener) {
        this.host = host;
        this.listener = listener;
        this.timer = new Timer(name, true);
    }

    public void send(GpsConfiguration config, final ArrayList kpis, StopReason reason) {
        final List results = new ArrayList();
        for (Object kpi : kpis) {
            results.add(new AbstractMap.SimpleEntry<EQKpiBase, StopReason>((EQKpiBase) kpi, reason));
        }
        if (!config.isActive() || config.getSearchTime() <= 0) {
            listener.onResults(results);
            return;
        }
        for (Object kpi : kpis) {
            host.startCollecting(((EQKpiBase) kpi).getGpsInfos());
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                for (Object kpi : kpis) {
                    host.stopCollecting(((EQKpiBase) kpi).getGpsInfos());
                }
                listener.onResults(results);
            }
        }, config.getSearchTime() * 1000L);
    }
}
