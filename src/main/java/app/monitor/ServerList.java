package app.monitor;

import android.net.Uri;

import java.net.URL;
import java.util.ArrayList;

/**
 * The test servers to select from: the configured hosts, or only the one saved as best for this
 * test while it is still one of them.
 */
public class ServerList {

    private final BestServerStore store;
    private final ArrayList hosts;

    public ServerList(BestServerStore store, ArrayList hosts) {
        this.store = store;
        this.hosts = hosts;
    }

    public ArrayList getServers() {
        String best = store.getBestServer();
        if (best != null) {
            String bestHost = Uri.parse(best).getHost();
            for (Object host : hosts) {
                URL url = (URL) host;
                if (url.getHost().equals(bestHost)) {
                    ArrayList servers = new ArrayList();
                    servers.add(url);
                    return servers;
                }
            }
        }
        return hosts;
    }
}
