package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.net.URL;

/**
 * The debug manager's log upload as it is scheduled (entity 2): whether it runs, its delay in
 * seconds, the log level and the URL the logs go to. Never ready by itself.
 */
public class Job implements SchedulableTask {
    private final ScheduleCriteria criteria;
    private final boolean enabled;
    private final int interval;
    private final int logLevel;
    private final URL logUrl;

    public Job(ScheduleCriteria criteria, boolean enabled, int interval, int logLevel, URL logUrl) {
        this.criteria = criteria;
        this.enabled = enabled;
        this.interval = interval;
        this.logLevel = logLevel;
        this.logUrl = logUrl;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public URL getLogUrl() {
        return logUrl;
    }
}
