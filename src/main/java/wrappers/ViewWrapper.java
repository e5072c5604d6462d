/*
 * Adapts a ReportManagerService into a ModelPart, storing it with the shared UI manager unused and
 * always reporting itself available.
 */
package wrappers;

import agent.api.ModelPart;

import app.monitor.Availability;
import app.monitor.ReportManagerService;
import app.monitor.UserInterfaceManagerService;

public class ViewWrapper implements ModelPart, Availability {

    private final ReportManagerService source;
    private UserInterfaceManagerService context;

    /**
     * Package-private; only same-package code such as ServiceGroup creates it.
     */
    ViewWrapper(ReportManagerService source, UserInterfaceManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
