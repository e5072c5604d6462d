/*
 * Builds three marker adapters from a ServiceLocator, each given the same alerting manager, and
 * acts itself as an AgentRecord that always reports available.
 */
package wrappers;

import agent.api.AgentRecord;

import app.marker.EventMarker;
import app.marker.ListenerMarker;
import app.marker.ResultMarker;

import app.monitor.AlertingManagerService;
import app.monitor.Availability;
import vallelix.ServiceLocator;

public class WrapperGroup implements AgentRecord, Availability {

    private AlertingManagerService context;
    private final EventMarker dataHandler;
    private final ResultMarker itemHandler;
    private final ListenerMarker listHandler;

    public WrapperGroup(ServiceLocator locator) {
        // Read before the wrappers because each constructor below receives this instance.
        context = locator.getAlertingManager();
        dataHandler = new DataWrapper(locator.getDeviceKpiService(), context);
        itemHandler = new TimerWrapper(locator.getServiceClient(), context);
        listHandler = new CounterWrapper(locator.getListenerService(), context);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
