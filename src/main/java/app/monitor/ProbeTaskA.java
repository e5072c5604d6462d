package app.monitor;

import java.io.IOException;
import java.net.URL;

/**
 * The licence request: posts the agent's folder, operator code, EULA version and anonymous flag
 * to the portal's "license" service, which answers the licence (its v3d_id and cluster_id) or
 * refuses it.
 */
public class ProbeTaskA extends HttpClientBase {
    public ProbeTaskA(URL url, DefaultConfig config, LicenceSettings licenceSettings) {
        super("license", url, config, licenceSettings);
    }

    public HttpResponseWrapper requestLicense(String folder, String operatorCode, int eulaVersion, boolean anonymous) throws IOException {
        return executePost(new RequestParamsBuilder()
                .addHeader("folder", folder)
                .addHeader("operatorCode", operatorCode)
                .addHeader("eulaVersion", String.valueOf(eulaVersion))
                .addHeader("isAnonymous", String.valueOf(anonymous)));
    }
}
