/*
 * Boolean flag that matches another Matchable only when that one is also an EnabledFlag with the
 * same enabled value. Any other type, null included, never matches.
 */
package app.monitor;

public class EnabledFlag implements Matchable {
    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        boolean match = false;

        if (other instanceof EnabledFlag) {
            match = this.enabled == ((EnabledFlag) other).enabled;
        }

        return match;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
