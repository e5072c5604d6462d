package app.collector;

import android.net.TrafficStats;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.Timer;
import java.util.TimerTask;

import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import app.monitor.SimCardManager;
import lifecycle.StopReason;
import sim.SimIdentifier;
import sources.EventSource;

/**
 * The throughput sampler of the application statistics (created when the configuration measures
 * throughput): from start to stop it reads the device's mobile traffic counters once a second (as
 * AppTrafficCollector samples an application's) and reports every SIM's data activity when it
 * changes: active while bytes moved in the last second, so the volumes are split into periods with
 * and without data activity. With whenScreenOff false (the configuration's throughput "screen"
 * mode) it samples only while the screen is on, as the screen events tell.
 */
public class SampleCollector extends EventSource {

    private final SimCardManager sims;
    private final boolean whenScreenOff;
    private volatile boolean screenOn = true;
    private Timer timer;
    private long lastBytes = -1;
    private Boolean active;

    public SampleCollector(KpiProviderService host, SimCardManager sims, boolean whenScreenOff, CompositeListener listener) {
        super(host, listener, StopReason.SCREEN_STATE_CHANGED);
        this.sims = sims;
        this.whenScreenOff = whenScreenOff;
    }

    @Override
    public synchronized void start() {
        super.start();
        timer = new Timer("SampleCollector", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sample();
            }
        }, 1000, 1000);
    }

    @Override
    public synchronized void stop() {
        super.stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean cached, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        screenOn = kpiEvent.getIntValue() == 1;
    }

    synchronized void sample() {
        long bytes = Math.max(0, TrafficStats.getMobileRxBytes()) + Math.max(0, TrafficStats.getMobileTxBytes());
        boolean moved = lastBytes >= 0 && bytes > lastBytes;
        lastBytes = bytes;
        if (!whenScreenOff && !screenOn) {
            return;
        }
        if (active == null || active != moved) {
            active = moved;
            for (SimIdentifier sim : sims.getSimList()) {
                listener.setDataActivity(moved, sim);
            }
        }
    }
}
