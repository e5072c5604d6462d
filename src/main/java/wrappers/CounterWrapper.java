/*
 * Wraps a ListenerService and the shared alerting manager as a ListenerMarker; neither is called,
 * and isAvailable is constantly true.
 */
package wrappers;

import app.marker.ListenerMarker;

import app.monitor.AlertingManagerService;
import app.monitor.Availability;
import vallelix.ListenerService;

public class CounterWrapper implements ListenerMarker, Availability {

    private ListenerService source;
    private AlertingManagerService context;

    /**
     * WrapperGroup passes the same alerting manager to every wrapper it builds.
     */
    public CounterWrapper(ListenerService source, AlertingManagerService context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
