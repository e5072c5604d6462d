/*
 * Immutable holder pairing a Priority with an update interval and a fastest interval. The
 * constructor stores all three without checks, and the enum lists the four priority levels a
 * request can carry.
 */
package app.location;

public class LocationRequestConfig {

    private final Priority provider;
    private final long interval;
    /**
     * Nothing ties this to interval, so either one may be the larger.
     */
    private final long fastestInterval;


    public LocationRequestConfig(Priority provider, long interval, long fastestInterval) {
        this.provider = provider;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public long getInterval() {
        return interval;
    }

    public Priority getProvider() {
        return provider;
    }

    public enum Priority {

        HIGH_ACCURACY,

        BALANCED_POWER_ACCURACY,

        LOW_POWER,

        NO_POWER
    }

}
