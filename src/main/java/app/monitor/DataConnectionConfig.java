package app.monitor;

import gps.configuration.GpsConfiguration;

public class DataConnectionConfig implements Matchable {

    private final GpsConfiguration config;
    private final boolean enabled;

    /**
     * Defaults to disabled with a new default GpsConfiguration.
     */
    public DataConnectionConfig() {
        this(false, new GpsConfiguration());
    }

    public DataConnectionConfig(boolean enabled, GpsConfiguration config) {
        this.enabled = enabled;
        this.config = config;
    }

    /**
     * Matches only another DataConnectionConfig with the same flag and an equal config. config must be
     * non-null, because equals is called on it.
     */
    @Override
    public boolean matches(Matchable other) {
        if (other instanceof DataConnectionConfig) {
            DataConnectionConfig p = (DataConnectionConfig) other;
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
