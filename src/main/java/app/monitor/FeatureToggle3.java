package app.monitor;

import gps.configuration.GpsConfiguration;

public class FeatureToggle3 implements Matchable {

    private final GpsConfiguration config;
    private final boolean enabled;

    /**
     * Defaults to disabled with a new default GpsConfiguration.
     */
    public FeatureToggle3() {
        this(false, new GpsConfiguration());
    }

    public FeatureToggle3(boolean enabled, GpsConfiguration config) {
        this.enabled = enabled;
        this.config = config;
    }

    /**
     * Matches only another FeatureToggle3 with the same flag and an equal config. config must be
     * non-null, because equals is called on it.
     */
    @Override
    public boolean matches(Matchable other) {
        if (other instanceof FeatureToggle3) {
            FeatureToggle3 p = (FeatureToggle3) other;
            return enabled == p.enabled && config.equals(p.config);
        }
        return false;
    }

    public GpsConfiguration getConfig() {

        return config;
    }

    @Override
    public boolean isEnabled() {

        return enabled;
    }
}
