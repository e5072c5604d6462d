/*
 * Carries one request's settings as final fields fixed in the constructor. handlers is a
 * string-keyed map from which find returns typed Matchable entries.
 */
package app.monitor;

import java.net.URL;
import java.util.HashMap;

import gps.configuration.GpsConfiguration;
import measurement.NodeRole;
import monitoring.MonitoringMode;

public class RequestConfig {
    private final boolean enabled;
    private final MonitoringMode timing;
    private final int retryCount;
    private final long timeoutMillis;
    private final int priority;
    private final LogUrlConfig store;
    private final GpsConfiguration sender;
    private final ResultStatus listener;
    private final HashMap handlers;
    private final URL endpoint;
    private final NodeRole clock;
    private final int limit;

    /**
     * Parameter order differs from field order: timeoutMillis and priority come before retryCount,
     * so positional callers must follow this signature.
     */
    public RequestConfig(boolean enabled, MonitoringMode monitoringMode, long timeoutMillis, int priority,
                         int retryCount, LogUrlConfig dataStore, GpsConfiguration gpsConfiguration,
                         ResultStatus listener, HashMap handlers, URL endpoint,
                         NodeRole clock, int limit) {
        this.enabled = enabled;
        this.timing = monitoringMode;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.priority = priority;
        this.store = dataStore;
        this.sender = gpsConfiguration;
        this.listener = listener;
        // The map is stored as passed, so changes the caller makes to it later show through find
        // and getHandlers.
        this.handlers = handlers;
        this.endpoint = endpoint;
        this.clock = clock;
        this.limit = limit;
    }

    /**
     * Returns null both when dn is absent and when it maps to null; a value that is not of the
     * type the caller takes throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Matchable> T find(String dn) {
        return handlers.containsKey(dn) ? (T) handlers.get(dn) : null;
    }

    public NodeRole getClock() {
        return clock;
    }

    public int getLimit() {
        return limit;
    }

    public HashMap getHandlers() {
        // Returns the stored map itself, so writes through it change what find sees.
        return handlers;
    }

    public int getPriority() {
        return priority;
    }

    public ResultStatus getListener() {
        return listener;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public LogUrlConfig getStore() {
        return store;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
