/*
 * Value object compared through matches, which decides whether a new spooler configuration is
 * equivalent to the current one.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

/**
 * Immutable spooler settings: its send interval, KPI expiration and size limits, its policy, the
 * geocoding configuration, the roaming mode and the group id.
 */
public class SpoolerConfig implements Matchable {
    /**
     * Read only through isEnabled; it plays no part in matches.
     */
    private final boolean enabled;
    private final GeocodingConfig geocodingConfig;
    private final StatusKey policy;
    private final RoamingMode roamingMode;
    /**
     * May be null, and matches does not compare it either.
     */
    private final Integer groupId;
    private final int interval;
    private final int expirationTime;
    private final int maxSizeAbsolute;
    private final int maxSizeRelative;

    /**
     * Values are stored as given, without validation.
     */
    public SpoolerConfig(boolean enabled, int interval, int expirationTime, int maxSizeAbsolute, int maxSizeRelative, StatusKey policy, GeocodingConfig geocodingConfig, RoamingMode roamingMode, Integer groupId) {
        this.enabled = enabled;
        this.interval = interval;
        this.expirationTime = expirationTime;
        this.maxSizeAbsolute = maxSizeAbsolute;
        this.maxSizeRelative = maxSizeRelative;
        this.policy = policy;
        this.geocodingConfig = geocodingConfig;
        this.roamingMode = roamingMode;
        this.groupId = groupId;
    }

    @Override // app.monitor.Matchable
    public boolean matches(Matchable other) {
        if (other instanceof SpoolerConfig) {
            SpoolerConfig otherConfig = (SpoolerConfig) other;
            // Compares the four numeric limits and the roaming mode by value, and the policy and
            // geocoding configuration through their own checks. Enabled and groupId are ignored,
            // so configurations that differ only in those still match. Policy and geocodingConfig
            // must be non-null, because both are dereferenced here.
            if (this.maxSizeAbsolute == otherConfig.maxSizeAbsolute && this.expirationTime == otherConfig.expirationTime && this.interval == otherConfig.interval && this.maxSizeRelative == otherConfig.maxSizeRelative && this.policy.matches(otherConfig.policy) && this.geocodingConfig.isSameAs(otherConfig.geocodingConfig) && this.roamingMode == otherConfig.roamingMode) {
                return true;
            }
        }
        return false;
    }

    public int getMaxSizeAbsolute() {
        return this.maxSizeAbsolute;
    }

    public int getExpirationTime() {
        return this.expirationTime;
    }

    public Integer getGroupId() {
        return this.groupId;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getMaxSizeRelative() {
        return this.maxSizeRelative;
    }

    public GeocodingConfig getGeocodingConfig() {
        return this.geocodingConfig;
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
