package app.monitor;

import java.net.URL;

/**
 * The portal's licence request ("license"), which the licence manager sends.
 */
public class ProbeTaskA extends HttpClientBase {

    public ProbeTaskA(URL url, DefaultConfig config, LicenceSettings licenceSettings) {
        super("license", url, config, licenceSettings);
    }
}
