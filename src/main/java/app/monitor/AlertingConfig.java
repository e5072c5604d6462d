package app.monitor;

/**
 * Settings of the alerting manager ("alerting_manager"): the server's configuration has no
 * alerting section, so it is always on and any two match.
 */
public class AlertingConfig implements Matchable {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof AlertingConfig;
    }
}
