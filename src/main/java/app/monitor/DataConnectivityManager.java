package app.monitor;

/**
 * The configuration of the data connectivity monitor (NetworkConnectivityMonitor): whether it
 * follows the data saver's state. Enabled unless built with false.
 */
public class DataConnectivityManager implements Matchable {
    private final boolean enabled;

    public DataConnectivityManager() {
        this(true);
    }

    public DataConnectivityManager(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof DataConnectivityManager && enabled == ((DataConnectivityManager) other).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
