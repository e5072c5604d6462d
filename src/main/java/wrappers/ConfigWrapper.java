/*
 * Presents an AgentSettingsManager as an AgentRecord; it stores the manager without using it and
 * always reports itself available.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.AgentSettingsManager;
import app.monitor.Availability;

public class ConfigWrapper implements AgentRecord, Availability {

    private AgentSettingsManager config;

    public ConfigWrapper(AgentSettingsManager manager) {
        super();

        this.config = manager;
    }

    // method: isAvailable
    @Override
    public boolean isAvailable() {
        return true;
    }

}
