package app.monitor;

import java.net.URL;

/**
 * The portal the agent talks to and the URL its logs go to (null when neither the plugin nor the
 * server gives one), as the configuration mappers resolve them.
 */
public class LogUrlConfig {
    private final URL portalUrl;
    private final URL logUrl;

    public LogUrlConfig(URL portalUrl, URL logUrl) {
        this.portalUrl = portalUrl;
        this.logUrl = logUrl;
    }

    public URL getPortalUrl() {
        return this.portalUrl;
    }

    public URL getLogUrl() {
        return this.logUrl;
    }
}
