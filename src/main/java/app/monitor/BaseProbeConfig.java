package app.monitor;

/**
 * The base of the scheduled probes' configurations (TBM rat and data probes, service groups):
 * whether the probe is enabled and its priority; each subclass says what else must match.
 */
public abstract class BaseProbeConfig implements Matchable {
    protected final boolean enabled;
    protected final int priority;

    protected BaseProbeConfig(boolean enabled, int priority) {
        this.enabled = enabled;
        this.priority = priority;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The interval in seconds.
     */
    public int getInterval() {
        return priority;
    }
}
