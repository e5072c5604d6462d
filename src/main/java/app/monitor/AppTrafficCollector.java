/*
 * Measures how much data one installed app sends and receives, then copies the totals into an
 * EQApplicationKpiPart. startCollecting clears all counters, looks up the package's name, version
 * and uid, and schedules a ThroughputTask every 1000 ms after a 1000 ms delay. Each tick reads the
 * uid's cumulative receive and transmit byte counts, takes the change since the previous tick, and
 * adds any non-zero change to the volume, active time, percentile and sample list for that
 * direction. fillKpi can be called during or after collection, and setEndTime stops the timer. The
 * timer thread and fillKpi share the counters, guarded by the sample lists' monitors.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.v3d.equalcore.internal.kpi.part.EQApplicationKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQPercentile;

import logging.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

public class AppTrafficCollector {
    /**
     * Sum of the lengths, in milliseconds, of the ticks that downloaded at least one byte. Idle
     * ticks are left out, so volume divided by this time is the throughput while active, not over
     * the whole session.
     */
    private long activityTimeDl;
    private long activityTimeUl;
    private String appName;
    private String appPackage;
    private String appVersion;
    private final Context context;
    private EQPercentile dlPercentile;
    /**
     * Throughput of each active download tick. The list object is also the monitor that guards
     * volDl and activityTimeDl. It is null until startCollecting runs.
     */
    private List<Float> dlSamples;
    /**
     * Stays null until setEndTime is called, and while it is null fillKpi sets no foreground time.
     */
    private Long endTime;
    /**
     * Guards the timer field only, so a stop and a start cannot interleave on it.
     */
    private final Object lock = new Object();
    private Long startTime;
    private Timer timer;
    private EQPercentile ulPercentile;
    private List<Float> ulSamples;
    private long volDl;
    private long volUl;

    protected class ThroughputTask extends TimerTask {
        private long lastDlBytes;
        private long lastTime;
        private long lastUlBytes;
        private int uid;

        public ThroughputTask(int uid) {
            this.uid = uid;
            this.lastTime = System.currentTimeMillis();
            // The baseline is read when the task is created, so the first tick counts only bytes
            // moved since collection began, not the app's lifetime total.
            this.lastDlBytes = TrafficStats2.getRxBytes(this.uid);
            this.lastUlBytes = TrafficStats2.getTxBytes(this.uid);
        }

        @Override
        public void run() {
            long timeInterval = System.currentTimeMillis();
            long dlBytes = TrafficStats2.getRxBytes(this.uid);
            long ulBytes = TrafficStats2.getTxBytes(this.uid);
            // Example: the last count was 1000 and the new one is 5000, over 1002 ms. That gives
            // 4000 bytes, so volDl grows by 4000 and activityTimeDl by 1002.
            long dlBytesIn = dlBytes - this.lastDlBytes;
            long ulBytesIn = ulBytes - this.lastUlBytes;
            long duration = timeInterval - this.lastTime;
            this.lastDlBytes = dlBytes;
            this.lastUlBytes = ulBytes;
            this.lastTime = timeInterval;
            // A zero or negative change is skipped entirely, so it adds no active time and no
            // sample. The baselines have already moved forward, so the next tick still measures
            // only its own interval.
            if (dlBytesIn > 0) {
                synchronized (AppTrafficCollector.this.dlSamples) {
                    long newVolDl = AppTrafficCollector.this.volDl + dlBytesIn;
                    AppTrafficCollector.this.activityTimeDl = AppTrafficCollector.this.activityTimeDl + duration;
                    AppTrafficCollector.this.volDl = newVolDl;
                }
                double instantTh = ThroughputUtils.toBitrate(dlBytesIn, duration);
                AppTrafficCollector.this.dlPercentile.addPercDl(instantTh);
                // The monitor is taken again here, so fillKpi may run between the totals update
                // and the sample append.
                synchronized (AppTrafficCollector.this.dlSamples) {
                    AppTrafficCollector.this.dlSamples.add(Float.valueOf((float) instantTh));
                }
                Log2.verbose("V3D-EQ-APPLICATION-SLM", dlBytesIn + " bytes in " + duration + " ms Th= " + instantTh + " kbps");
            }
            if (ulBytesIn > 0) {
                synchronized (AppTrafficCollector.this.ulSamples) {
                    AppTrafficCollector.this.volUl = AppTrafficCollector.this.volUl + ulBytesIn;
                    AppTrafficCollector.this.activityTimeUl = AppTrafficCollector.this.activityTimeUl + duration;
                }
                double instantTh2 = ThroughputUtils.toBitrate(ulBytesIn, duration);
                AppTrafficCollector.this.ulPercentile.addPercUl(instantTh2);
                synchronized (AppTrafficCollector.this.ulSamples) {
                    AppTrafficCollector.this.ulSamples.add(Float.valueOf((float) instantTh2));
                }
                Log2.verbose("V3D-EQ-APPLICATION-SLM", ulBytesIn + " bytes in " + duration + " ms Th= " + instantTh2 + " kbps");
            }
        }
    }

    AppTrafficCollector(Context ctxt) {
        this.context = ctxt.getApplicationContext();
    }

    private String getAppName(String pkg) {
        PackageManager pm = this.context.getPackageManager();
        CharSequence application = "(unknown)";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            if (ai != null) {
                application = pm.getApplicationLabel(ai);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return application.toString();
    }

    /**
     * Returns -1 when the package is not installed. That value is then passed to ThroughputTask as
     * the uid to poll.
     */
    private int getAppUid(String pkg) {
        try {
            return this.context.getPackageManager().getApplicationInfo(pkg, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private String getAppVersion(String pkg) {
        try {
            return this.context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "(unknown)";
        }
    }

    /**
     * Calling this twice does no harm, because the null check skips the second call. purge removes
     * the cancelled task from the timer's queue.
     */
    public void stopTimer() {
        synchronized (this.lock) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
        }
    }

    public void fillKpi(EQApplicationKpiPart part) {
        fillKpi(part, false);
    }

    /**
     * When finished is true, the termination id is set to 5. The foreground flag is always set to
     * true.
     */
    public void fillKpi(EQApplicationKpiPart part, boolean finished) {
        part.setAppPackage(this.appPackage);
        part.setAppName(this.appName);
        part.setAppVersion(this.appVersion);
        part.setActivityTimeDo(this.activityTimeDl);
        part.setActivityTimeUp(this.activityTimeUl);
        part.setPercentileDl(this.dlPercentile);
        part.setPercentileUl(this.ulPercentile);
        if (this.dlSamples != null) {
            synchronized (this.dlSamples) {
                // This is the average over active time only. For example, 4000 bytes over 1002 ms
                // becomes toBitrate(4000, 1002).
                part.setDoTh((float) ThroughputUtils.toBitrate(this.volDl, this.activityTimeDl));
                try {
                    // Collections.min throws NoSuchElementException when no tick has had traffic.
                    // The exception is caught and the setter is skipped, so the part keeps
                    // whatever value it already had.
                    part.setMinDoTh((Float) Collections.min(this.dlSamples));
                } catch (NoSuchElementException e) {
                    Log2.debugWithThrowable("V3D-EQ-APPLICATION-SLM", e, "");
                }
                try {
                    part.setMaxDoTh((Float) Collections.max(this.dlSamples));
                } catch (NoSuchElementException e2) {
                    Log2.debugWithThrowable("V3D-EQ-APPLICATION-SLM", e2, "");
                }
            }
        }
        if (this.ulSamples != null) {
            synchronized (this.ulSamples) {
                part.setUpTh((float) ThroughputUtils.toBitrate(this.volUl, this.activityTimeUl));
                try {
                    // The upload side catches the same empty-list exception but does not log it.
                    part.setMinUpTh((Float) Collections.min(this.ulSamples));
                } catch (NoSuchElementException e3) {
                }
                try {
                    part.setMaxUpTh((Float) Collections.max(this.ulSamples));
                } catch (NoSuchElementException e4) {
                }
            }
        }
        part.setVolDo(this.volDl);
        part.setVolUp(this.volUl);
        if (!(this.endTime == null || this.startTime == null)) {
            // Foreground time is set only when both a start and an end time exist.
            part.setFgTime(this.endTime.longValue() - this.startTime.longValue());
        }
        part.setForeground(Boolean.valueOf(true));
        if (finished) {
            part.setTerminaisonId(5);
        }
    }

    public void setEndTime(Long end) {
        this.endTime = end;
        stopTimer();
    }

    public void startCollecting(Long start, String packageStr) {
        // The timer is stopped before the lists are replaced. The running task reads the
        // collector's fields on every tick, so otherwise an old task would write its samples into
        // the new session.
        stopTimer();
        this.activityTimeUl = 0;
        this.activityTimeDl = 0;
        this.volUl = 0;
        this.volDl = 0;
        this.dlSamples = new ArrayList();
        this.ulSamples = new ArrayList();
        this.ulPercentile = new EQPercentile();
        this.dlPercentile = new EQPercentile();
        this.appName = getAppName(packageStr);
        this.appVersion = getAppVersion(packageStr);
        this.startTime = start;
        this.endTime = null;
        this.appPackage = packageStr;
        synchronized (this.lock) {
            // The timer name includes the current time, so each session gets its own name.
            this.timer = new Timer("TIMER_ApplicationFactory_StartRawData_" + System.currentTimeMillis());
            this.timer.schedule(new ThroughputTask(getAppUid(packageStr)), 1000, 1000);
        }
    }
}
