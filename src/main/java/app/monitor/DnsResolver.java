package app.monitor;

import androidx.core.util.Pair;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import logging.Log2;

/**
 * Resolves the test servers' hosts; a server whose host does not resolve is left out.
 */
public class DnsResolver {

    private final HostResolver hostResolver;

    public DnsResolver(HostResolver hostResolver) {
        this.hostResolver = hostResolver;
    }

    /**
     * Each resolved server as a pair of its URL and its address.
     */
    public ArrayList resolve(ArrayList servers) {
        ArrayList resolved = new ArrayList();
        for (Object server : servers) {
            try {
                resolved.add(new Pair<>((URL) server, hostResolver.resolveAddress((URL) server)));
            } catch (UnknownHostException e) {
                Log2.warning("V3D-BEST-SERVER", "Failed to resolve " + server + ": " + e.getMessage());
            }
        }
        return resolved;
    }
}
