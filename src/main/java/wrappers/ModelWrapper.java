/*
 * Stores a ModelService behind the AgentRecord interface, unused, and always reports itself
 * available.
 */
package wrappers;

import agent.api.AgentRecord;

import app.monitor.Availability;
import vallelix.ModelService;

public class ModelWrapper implements AgentRecord, Availability {

    private ModelService source;

    public ModelWrapper(ModelService modelService) {
        super();

        this.source = modelService;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
