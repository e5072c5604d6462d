package app.monitor;

import java.io.IOException;
import java.net.URL;

/**
 * The portal's KPI request ("kpi"), through which the spooler's uploader sends its files.
 */
public class ProbeTaskC extends HttpClientBase implements SpoolRequestSender {

    public ProbeTaskC(URL url, DefaultConfig config, LicenceSettings licenceSettings) {
        super("kpi", url, config, licenceSettings);
    }

    @Override
    public HttpResponseWrapper execute(Builder builder) throws IOException {
        return executePost(builder);
    }
}
