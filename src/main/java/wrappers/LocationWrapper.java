/*
 * Holds a DebugManager behind the AgentRecord interface without calling it, and always reports
 * itself available.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.Availability;
import app.monitor.DebugManager;

public class LocationWrapper implements AgentRecord, Availability {

    private DebugManager source;

    public LocationWrapper(DebugManager source) {
        super();

        this.source = source;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
