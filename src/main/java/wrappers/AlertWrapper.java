/*
 * Adapts a ServiceManager into a StatePart, keeping it and the shared UI manager without calling
 * either, and always reports itself available.
 */
package wrappers;

import agent.api.StatePart;

import app.monitor.Availability;
import app.monitor.ServiceManager;
import app.monitor.UserInterfaceManagerService;

public class AlertWrapper implements StatePart, Availability {

    private final ServiceManager source;
    private UserInterfaceManagerService context;

    /**
     * Package-private, so only same-package code such as ServiceGroup builds it.
     */
    AlertWrapper(ServiceManager source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
