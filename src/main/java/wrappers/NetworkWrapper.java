/*
 * Keeps the network manager fetched once from the locator behind the AgentRecord interface,
 * unused, and always reports itself available.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.Availability;
import vallelix.NetworkManager;
import vallelix.ServiceLocator;

public class NetworkWrapper implements AgentRecord, Availability {

    private NetworkManager source;

    public NetworkWrapper(ServiceLocator locator) {
        super();

        this.source = locator.getNetworkManager();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
