/*
 * Adapts a ProbeService into a ReportPart, storing it with the shared UI manager unused and always
 * reporting itself available.
 */
package wrappers;

import agent.api.ReportPart;

import app.monitor.Availability;
import app.monitor.ProbeService;
import app.monitor.UserInterfaceManagerService;

public class SessionWrapper implements ReportPart, Availability {

    private final ProbeService source;
    private UserInterfaceManagerService context;

    /**
     * Package-private; ServiceGroup builds it with the shared UI manager.
     */
    SessionWrapper(ProbeService source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
