/*
 * Builds and owns one adapter per agent-facing part, all fed services from a single ServiceLocator
 * and sharing the one UI manager it fetches; it is itself an AgentRecord that always reports
 * available.
 */
package wrappers;

import agent.api.AlertPart;
import agent.api.AgentRecord;
import agent.api.ServiceTaskPart;
import agent.api.ModelPart;
import agent.api.ReportPart;
import agent.api.ResultPart;
import agent.api.StatePart;

import app.monitor.Availability;
import vallelix.ServiceLocator;
import app.monitor.UserInterfaceManagerService;

public class ServiceGroup implements AgentRecord, Availability {

    private final UserInterfaceManagerService context;
    private final ReportPart sessionHandler;
    private final ModelPart itemHandler;
    private final ResultPart eventHandler;
    private final ServiceTaskPart viewHandler;
    private final AlertPart stateHandler;
    private final StatePart alertHandler;

    public ServiceGroup(ServiceLocator locator) {
        // Fetched first because every wrapper built below receives this same instance.
        context = locator.getUserInterfaceManager();
        sessionHandler = new SessionWrapper(locator.getProbeService(), context);
        itemHandler = new ViewWrapper(locator.getReportManager(), context);
        eventHandler = new EventWrapper(locator.getProbeTask(), context);
        viewHandler = new ContextWrapper2(locator.getServiceTask(), context);
        // stateHandler is typed AlertPart and gets the alert-service wrapper; alertHandler,
        // assigned next, is typed StatePart and wraps the service manager.
        stateHandler = new StateWrapper(locator.getAlertService(), context);
        alertHandler = new AlertWrapper(locator.getServiceManager(), context);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
