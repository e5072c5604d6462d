package app.monitor;

import android.os.Handler;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import boot.BootType;
import gps.configuration.GpsConfiguration;

/**
 * The boot manager's location task (the configuration's boot "location" section: its interval and
 * GPS settings): at each run a boot KPI takes the device's location, collected by the provider
 * manager for the GPS setting's search time (in seconds) when that setting is active, and goes to
 * the spool; the task is then done and runs again at its interval. Such a KPI names the life event
 * BootType.UNKNOWN, the one that is no other event.
 */
public class SyncRequestTask implements TaskExecutor {
    private final ManagerRegistry registry;
    private final KpiProviderService host;
    private final BootConfiguration config;
    private final Handler handler;
    private EQGpsKpiPart collecting;

    public SyncRequestTask(ManagerRegistry registry, KpiProviderService host, BootConfiguration config, Looper looper) {
        this.registry = registry;
        this.host = host;
        this.config = config;
        this.handler = new Handler(looper);
    }

    @Override
    public void executeTask(final TaskListener listener) {
        final EQBootKpi kpi = KpiCollector.getInstance().createBootKpi(BootType.UNKNOWN, host);
        if (kpi == null) {
            listener.onInit(this);
            return;
        }
        GpsConfiguration gps = config.getGpsConfiguration();
        if (!gps.isActive() || gps.getSearchTime() <= 0) {
            registry.getSpoolerManager().saveKpiNow(kpi, false);
            listener.onInit(this);
            return;
        }
        collecting = kpi.getGpsInfos();
        host.startCollecting(collecting);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.stopCollecting(collecting);
                collecting = null;
                registry.getSpoolerManager().saveKpiNow(kpi, false);
                listener.onInit(SyncRequestTask.this);
            }
        }, gps.getSearchTime() * 1000L);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (collecting != null) {
            host.stopCollecting(collecting);
            collecting = null;
        }
    }
}
