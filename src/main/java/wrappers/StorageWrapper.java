/*
 * Holds a PermissionServiceClient behind both ServiceContract and AgentRecord, never calling it,
 * and always reports itself available.
 */
package wrappers;

import agent.api.AgentRecord;

import contracts.ServiceContract;

import app.monitor.Availability;
import app.monitor.PermissionServiceClient;

public class StorageWrapper implements ServiceContract, AgentRecord, Availability {

    private PermissionServiceClient source;

    public StorageWrapper(PermissionServiceClient source) {
        super();

        this.source = source;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
