/*
 * Exposes an AlertService as an AlertPart, keeping it and the shared UI manager without calling
 * them; isAvailable is always true.
 */
package wrappers;

import agent.api.AlertPart;

import vallelix.AlertService;
import app.monitor.Availability;
import app.monitor.UserInterfaceManagerService;

public class StateWrapper implements AlertPart, Availability {

    private final AlertService source;
    private UserInterfaceManagerService context;

    /**
     * Package-private; constructed by ServiceGroup.
     */
    StateWrapper(AlertService source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
