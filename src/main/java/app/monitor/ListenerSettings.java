/*
 * Holds an enabled flag, an interval and an active flag, all fixed at construction.
 */
package app.monitor;

public class ListenerSettings implements TaskMarker {
    private final boolean enabled;
    private final int interval;
    private final boolean active;

    public int getInterval() {
        return this.interval;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Default is disabled, interval 0 and inactive.
     */
    public ListenerSettings() {
        this(false, 0, false);
    }

    public ListenerSettings(boolean enabled, int interval, boolean active) {
        this.enabled = enabled;
        this.interval = interval;
        this.active = active;
    }
}
