/*
 * Immutable toggle implementing Matchable: matches is true only for another BoolToggle carrying
 * the same enabled value, while null or other types give false.
 */
package app.monitor;

/**
 * Class used for Simple toggle configuration item.
 */
public class BoolToggle implements Matchable {

    private final boolean enabled;

    public BoolToggle(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean matches(Matchable matchable) {
        if (!(matchable instanceof BoolToggle)) {
            return false;
        }
        return ((BoolToggle) matchable).enabled == enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
