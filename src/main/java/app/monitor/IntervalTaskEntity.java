/*
 * Immutable stored form of a named log-upload task: whether it runs, its interval, log level and
 * upload URL.
 */
package app.monitor;

import java.net.URL;

/**
 * The debug manager's log upload as it is stored (entity 2).
 */
public class IntervalTaskEntity implements StoredTaskEntity {
    private final boolean enabled;
    private final int interval;
    private final int logLevel;
    private final URL logUrl;

    /**
     * This is the fallback when stored JSON can't be read: disabled, interval -1, log level 5 and
     * no URL.
     */
    public IntervalTaskEntity() {
        this(false, -1, 5, null);
    }

    public IntervalTaskEntity(boolean enabled, int interval, int logLevel, URL logUrl) {
        this.enabled = enabled;
        this.interval = interval;
        this.logLevel = logLevel;
        this.logUrl = logUrl;
    }

    public String getName() {
        return "DEBUG_LOG_TASK";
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
