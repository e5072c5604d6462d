/*
 * Presents a ResultManagerService and a ServiceProvider as an AgentRecord; both are only stored,
 * and isAvailable is constantly true.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.Availability;
import app.monitor.ResultManagerService;
import app.monitor.ServiceProvider;

public class HandlerWrapper implements AgentRecord, Availability {

    private ResultManagerService source;
    private ServiceProvider context;

    public HandlerWrapper(ResultManagerService source, ServiceProvider context) {
        super();

        this.source = source;
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
