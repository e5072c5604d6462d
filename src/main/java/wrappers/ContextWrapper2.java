/*
 * Exposes a ServiceTask as a ServiceTaskPart, storing it with the shared UI manager unused and
 * always reporting itself available.
 */
package wrappers;

import agent.api.ServiceTaskPart;

import app.monitor.Availability;
import app.monitor.ServiceTask;
import app.monitor.UserInterfaceManagerService;

public class ContextWrapper2 implements ServiceTaskPart, Availability {

    private final ServiceTask source;
    private UserInterfaceManagerService context;

    /**
     * Package-private; ServiceGroup creates it with the shared UI manager.
     */
    ContextWrapper2(ServiceTask source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
