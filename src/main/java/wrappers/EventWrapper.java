/*
 * Adapts a ProbeTask into a ResultPart, holding it and the shared UI manager without use;
 * isAvailable always returns true.
 */
package wrappers;

import agent.api.ResultPart;

import app.monitor.Availability;
import app.monitor.ProbeTask;
import app.monitor.UserInterfaceManagerService;

public class EventWrapper implements ResultPart, Availability {

    private final ProbeTask source;
    private UserInterfaceManagerService context;

    /**
     * Package-private; only same-package code such as ServiceGroup can construct it.
     */
    EventWrapper(ProbeTask source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
