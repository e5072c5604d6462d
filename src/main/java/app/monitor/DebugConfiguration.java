package app.monitor;

import java.net.URL;

/**
 * Settings of the debug manager ("debug_manager"): whether it runs, its delay in seconds, the
 * server's log level (below 5 is a low, verbose level) and the URL traces go to. The default is
 * off, with no delay, level 5 and no URL. All fields take part in matches().
 */
public class DebugConfiguration implements Matchable {
    private final boolean enabled;
    private final int delay;
    private final int level;
    private final URL logUrl;

    public DebugConfiguration() {
        this(false, -1, 5, null);
    }

    public DebugConfiguration(boolean enabled, int delay, int level, URL logUrl) {
        this.enabled = enabled;
        this.delay = delay;
        this.level = level;
        this.logUrl = logUrl;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof DebugConfiguration)) {
            return false;
        }
        DebugConfiguration config = (DebugConfiguration) other;
        return this.enabled == config.enabled
                && this.delay == config.delay
                && this.level == config.level
                && (this.logUrl == null ? config.logUrl == null : config.logUrl != null && this.logUrl.toString().equals(config.logUrl.toString()));
    }

    public int getDelay() {
        return this.delay;
    }

    public int getLevel() {
        return this.level;
    }

    public int getLogLevel() {
        return this.level;
    }

    public URL getLogUrl() {
        return this.logUrl;
    }
}
