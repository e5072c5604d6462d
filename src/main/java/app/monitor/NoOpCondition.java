/*
 * Matchable that matches any input, null included, yet always reports itself disabled.
 */
package app.monitor;

public class NoOpCondition implements Matchable {
    @Override
    public boolean matches(Matchable matchable) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
