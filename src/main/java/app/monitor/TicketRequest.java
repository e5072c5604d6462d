/*
 * HTTP client named "ticket" that passes its URL, default configuration and licence settings
 * unchanged to HttpClientBase.
 */
package app.monitor;

import java.net.URL;

public class TicketRequest extends HttpClientBase {
    public TicketRequest(URL url, DefaultConfig defaultConfig, LicenceSettings licenceSettings) {
        super("ticket", url, defaultConfig, licenceSettings);
    }
}
