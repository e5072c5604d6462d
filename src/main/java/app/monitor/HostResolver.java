/*
 * Resolves a URL's host name to one address with InetAddress.getByName, which throws
 * UnknownHostException on failure.
 */
package app.monitor;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

public class HostResolver {

    InetAddress resolveAddress(URL baseUrl) throws UnknownHostException {
        return InetAddress.getByName(baseUrl.getHost());
    }
}
