/*
 * Holds a fixed set of scan parameters together with a GpsConfiguration, exposed through the
 * KpiProviderConfig contract. isSameConfig lets a caller tell whether a new configuration differs
 * from the current one. createCollector hands back the stored GpsConfiguration rather than
 * building a new one.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

public class ScanSettings implements KpiProviderConfig {
    private final boolean enabled;
    private final boolean fallbackEnabled;
    private final int intervalSeconds;
    private final int maxRetries;
    /**
     * Has no getter; it is read only by isSameConfig.
     */
    private final int retryCount;
    private final int rssiThreshold;
    private final int sampleCount;
    private final GpsConfiguration stateMachine;
    private final int timeoutSeconds;

    /**
     * Disabled default: every number is zero, both flags are false, and a fresh GpsConfiguration
     * is attached.
     */
    public ScanSettings() {
        this(false, 0, 0, 0, 0, false, 0, 0, new GpsConfiguration());
    }

    @Override // app.monitor.KpiProviderConfig
    public GpsConfiguration createCollector() {
        return this.stateMachine;
    }

    @Override // app.monitor.KpiProviderConfig
    public boolean isSameConfig(KpiProviderConfig other) {
        // Matches only another ScanSettings whose eight scalar fields are all equal and which
        // holds the very same GpsConfiguration instance, compared by reference. Two
        // default-constructed settings therefore never match, because each holds its own
        // GpsConfiguration.
        if (other instanceof ScanSettings) {
            ScanSettings scanSettings = (ScanSettings) other;
            if (this.enabled == scanSettings.enabled && this.timeoutSeconds == scanSettings.timeoutSeconds && this.rssiThreshold == scanSettings.rssiThreshold && this.sampleCount == scanSettings.sampleCount && this.intervalSeconds == scanSettings.intervalSeconds && this.fallbackEnabled == scanSettings.fallbackEnabled && this.retryCount == scanSettings.retryCount && this.maxRetries == scanSettings.maxRetries && this.stateMachine == other.createCollector()) {
                return true;
            }
        }
        return false;
    }

    public int getRssiThreshold() {
        return this.rssiThreshold;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    public int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public boolean isFallbackEnabled() {
        return this.fallbackEnabled;
    }

    @Override // app.monitor.KpiProviderConfig
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Arguments are stored as given, without range checks.
     */
    public ScanSettings(boolean enabled, int timeoutSeconds, int rssiThreshold, int sampleCount, int intervalSeconds, boolean fallbackEnabled, int retryCount, int maxRetries, GpsConfiguration stateMachine) {
        this.enabled = enabled;
        this.timeoutSeconds = timeoutSeconds;
        this.rssiThreshold = rssiThreshold;
        this.sampleCount = sampleCount;
        this.intervalSeconds = intervalSeconds;
        this.fallbackEnabled = fallbackEnabled;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.stateMachine = stateMachine;
    }
}
