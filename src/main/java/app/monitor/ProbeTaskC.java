package app.monitor;

import java.net.URL;

/**
 * The portal's KPI request ("kpi"), through which the spooler's uploader sends its files.
 */
public class ProbeTaskC extends HttpClientBase {

    public ProbeTaskC(URL url, DefaultConfig config, LicenceSettings licenceSettings) {
        super("kpi", url, config, licenceSettings);
    }
}
