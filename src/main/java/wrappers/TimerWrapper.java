/*
 * Wraps a ServiceClient with the shared alerting manager as a ResultMarker; both are only stored,
 * and isAvailable is constantly true.
 */
package wrappers;

import app.marker.ResultMarker;

import app.monitor.AlertingManagerService;
import app.monitor.Availability;
import app.monitor.ServiceClient;

public class TimerWrapper implements ResultMarker, Availability {

    private ServiceClient source;
    private AlertingManagerService context;

    /**
     * WrapperGroup supplies the same alerting manager here as to its other wrappers.
     */
    public TimerWrapper(ServiceClient source, AlertingManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
