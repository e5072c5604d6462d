package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

/**
 * Immutable roaming settings; the constructor's second argument is stored as maxAttempts.
 */
public class SpoolerConfig implements Matchable {
    private final boolean enabled;
    private final GeocodingConfig networkFilter;
    private final StatusKey policy;
    private final RoamingMode roamingMode;
    private final Integer subscriptionId;
    private final int maxAttempts;
    private final int timeoutMillis;
    private final int retryLimit;
    private final int pollIntervalSeconds;

    public SpoolerConfig(boolean enabled, int i, int timeoutMillis, int retryLimit, int pollIntervalSeconds, StatusKey policy, GeocodingConfig networkFilter, RoamingMode roamingMode, Integer num) {
        this.enabled = enabled;
        this.maxAttempts = i;
        this.timeoutMillis = timeoutMillis;
        this.retryLimit = retryLimit;
        this.pollIntervalSeconds = pollIntervalSeconds;
        this.policy = policy;
        this.networkFilter = networkFilter;
        this.roamingMode = roamingMode;
        this.subscriptionId = num;
    }

    @Override // app.monitor.Matchable
    public boolean matches(Matchable other) {
        if (other instanceof SpoolerConfig) {
            SpoolerConfig roamingConfig2 = (SpoolerConfig) other;
            if (this.retryLimit == roamingConfig2.retryLimit && this.timeoutMillis == roamingConfig2.timeoutMillis && this.maxAttempts == roamingConfig2.maxAttempts && this.pollIntervalSeconds == roamingConfig2.pollIntervalSeconds && this.policy.matches(roamingConfig2.policy) && this.networkFilter.isSameAs(roamingConfig2.networkFilter) && this.roamingMode == roamingConfig2.roamingMode) {
                return true;
            }
        }
        return false;
    }

    public int getRetryLimit() {
        return this.retryLimit;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public Integer getSubscriptionId() {
        return this.subscriptionId;
    }

    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    public int getPollIntervalSeconds() {
        return this.pollIntervalSeconds;
    }

    public GeocodingConfig getNetworkFilter() {
        return this.networkFilter;
    }

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    public StatusKey getPolicy() {
        return this.policy;
    }

    @Override // app.monitor.Matchable
    public boolean isEnabled() {
        return this.enabled;
    }
}
