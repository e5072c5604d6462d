package app.monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQApplicationKpiPart;

import java.util.ArrayList;
import java.util.Objects;

import location.client.LocationClient;
import logging.Log2;
import vallelix.MonitoredAppConfig;

/**
 * The application provider ("13_APPLICATION-PROVIDER", on the ApplicationUsageConfig section): it
 * follows which monitored application (a package matching one of the section's patterns) is in the
 * foreground, from the platform's usage events read every refresh period (the idle one while none
 * is, the full one while one is), and measures that application's traffic with AppTrafficCollector
 * from the moment it comes to the foreground until it leaves; it fills the application part with
 * that session, finished once the application has left. The periods are in seconds (the section's
 * defaults, 10 idle and 1 full, as the collector takes one sample a second).
 */
public class ApplicationKpiProvider extends KpiProvider {
    private final ApplicationUsageConfig config;
    private final AppTrafficCollector collector;
    private final UsageEventReader reader;
    private final Handler handler;
    private final Runnable poll = this::poll;
    /** The monitored application in the foreground; null when none is. */
    private String monitoredApp;
    /** Whether a monitored application has been measured since the provider started. */
    private boolean measured;
    private long lastRead;

    public ApplicationKpiProvider(Context context, ApplicationUsageConfig config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderService.KpiEventCallback callback, KpiProviderService host, LocationClient locationClient, Looper looper, ManagerRegistry registry) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, 1);
        this.config = config;
        this.collector = new AppTrafficCollector(context);
        this.reader = new UsageEventReader((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        this.handler = new Handler(looper);
    }

    private synchronized void poll() {
        long now = System.currentTimeMillis();
        String foreground = monitoredApp;
        reader.queryEvents(lastRead, now);
        for (UsageEvents.Event event = reader.nextEvent(new UsageEvents.Event()); event != null; event = reader.nextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                foreground = event.getPackageName();
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED && event.getPackageName().equals(foreground)) {
                foreground = null;
            }
        }
        lastRead = now;
        String app = isMonitored(foreground) ? foreground : null;
        if (!Objects.equals(app, monitoredApp)) {
            Log2.debug("V3D-EQ-APPLICATION", "Monitored application in the foreground: " + app);
            if (monitoredApp != null) {
                collector.setEndTime(now);
            }
            if (app != null) {
                collector.startCollecting(now, app);
                measured = true;
            }
            monitoredApp = app;
        }
        handler.postDelayed(poll, (monitoredApp != null ? config.getRefreshFull() : config.getRefreshIdle()) * 1000L);
    }

    private boolean isMonitored(String packageName) {
        for (MonitoredAppConfig application : config.getApplications()) {
            if (application.matches(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        if (!(kpi instanceof EQApplicationKpiPart)) {
            throw new UnsupportedOperationException();
        }
        collector.fillKpi((EQApplicationKpiPart) kpi, measured && monitoredApp == null);
        return kpi;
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
        kpiList.add(EQApplicationKpiPart.class);
        return kpiList;
    }

    @Override
    public void start2() {
        if (isProviderEnabled()) {
            synchronized (this) {
                lastRead = System.currentTimeMillis();
            }
            handler.post(poll);
            this.started.set(true);
            return;
        }
        Log2.info("V3D-EQ-APPLICATION", "Service disabled");
    }

    @Override
    public synchronized void stop() {
        handler.removeCallbacks(poll);
        collector.stopTimer();
        monitoredApp = null;
        this.started.set(false);
    }
}
