package app.monitor;

/**
 * The configuration of a time-based monitoring manager (RAT, data, battery): whether it is enabled
 * and its priority; each manager's configuration adds its own settings and how two compare.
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
}
