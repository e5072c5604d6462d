package app.location;

/**
 * Represents location updates polling rate.
 */
public enum PollingRate {

    /**
     * High polling rate.
     */
    HIGH,

    /**
     * Low polling rate.
     */
    LOW;

    public long getIntervalMillis() {
        if (this == HIGH) {
            return 1000;
        }

        return 1000 * 3;
    }

    /**
     * Always five times the interval: HIGH 5000 ms, LOW 15000 ms.
     */
    public long getMaxDelayMillis() {
        if (this == HIGH) {
            return 1000 * 5;
        }

        return 1000 * 15;
    }

}
