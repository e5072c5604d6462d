/*
 * Immutable settings for a network task: enabled flag, timeout, interval, GPS collect mode, target
 * URL, roaming mode and retry count. Every field is final and set once by the constructor, and the
 * getters return the values unchanged. matches compares only some fields, so using it to detect
 * configuration changes will not reveal a changed URL, roaming mode or retry count.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import gps.configuration.GpsConfiguration;

import java.net.URL;
import java.util.Objects;

public class NetworkTaskConfig implements Matchable {
    private final boolean enabled;
    private final GpsConfiguration collectMode;
    private final int timeout;
    private final URL url;
    private final int interval;
    private final RoamingMode roamingMode;
    private final int retryCount;

    /**
     * No validation: null URL, collect mode or roaming mode and negative numbers are stored as
     * given.
     */
    public NetworkTaskConfig(boolean enabled, int timeout, int interval, GpsConfiguration collectMode, URL url, RoamingMode roamingMode, int retryCount) {
        this.enabled = enabled;
        this.timeout = timeout;
        this.interval = interval;
        this.collectMode = collectMode;
        this.url = url;
        this.roamingMode = roamingMode;
        this.retryCount = retryCount;
    }

    /**
     * Compares only enabled, timeout, interval and the collect mode (by equals). Configs
     * differing only in URL, roaming mode or retry count still match, and a null or other type
     * never matches.
     */
    @Override
    public boolean matches(Matchable matchable) {
        if (matchable instanceof NetworkTaskConfig) {
            NetworkTaskConfig networkTaskConfig = (NetworkTaskConfig) matchable;
            // Objects.equals lets two null collect modes match each other.
            if (this.enabled == networkTaskConfig.isEnabled() && this.timeout == networkTaskConfig.getTimeout() && this.interval == networkTaskConfig.getInterval() && Objects.equals(this.collectMode, networkTaskConfig.getCollectMode())) {
                return true;
            }
        }
        return false;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public GpsConfiguration getCollectMode() {
        return this.collectMode;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public URL getUrl() {
        return this.url;
    }

    public int getInterval() {
        return this.interval;
    }

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
