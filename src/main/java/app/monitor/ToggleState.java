package app.monitor;

/**
 * The permission manager's configuration: on while the user allows the agent's collection.
 */
public class ToggleState implements Matchable {
    private final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof ToggleState && ((ToggleState) other).enabled == this.enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
