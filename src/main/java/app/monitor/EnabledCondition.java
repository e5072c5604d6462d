/*
 * Matchable holding one flag: it matches another EnabledCondition only when both flags are equal,
 * and never matches any other Matchable type.
 */
package app.monitor;

public class EnabledCondition implements Matchable {

    private final boolean enabled;

    public EnabledCondition(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean matches(Matchable matchable) {
        return matchable instanceof EnabledCondition && enabled == ((EnabledCondition) matchable).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
