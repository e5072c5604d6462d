package app.monitor;

/**
 * A scenario's adaptive timer, as the server's adaptivetimer block gives it: whether it runs, the
 * minimum and maximum delay, the distance, the most iterations and the default delay.
 */
public class SignalConfig {

    private final boolean enabled;
    private final int min;
    private final int max;
    private final int distance;
    private final int maxIteration;
    private final int defaultValue;

    /**
     * Default timer: disabled, every value -1.
     */
    public SignalConfig() {
        this(false, -1, -1, -1, -1, -1);
    }

    public SignalConfig(boolean enabled, int min, int max, int distance, int maxIteration, int defaultValue) {
        this.enabled = enabled;
        this.min = min;
        this.max = max;
        this.distance = distance;
        this.maxIteration = maxIteration;
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxIteration() {
        return maxIteration;
    }

    public int getDefault() {
        return defaultValue;
    }
}
