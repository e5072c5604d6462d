package app.monitor;

/**
 * The device information manager's configuration: it has no setting and is always on.
 */
public class AlwaysEnabledRule implements Matchable {

    @Override
    public boolean matches(Matchable other) {
        return other instanceof AlwaysEnabledRule;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
