package app.monitor;

import java.util.List;

/**
 * The SIM state of a SIM: its readers' state codes, each mapped to a SimStatus by its SlotHolder.
 */
public class SimStateAccumulator extends ConfigurableList {
    public SimStateAccumulator(List readers, List mappers, ValueEquality validator) {
        super(readers, mappers, validator);
    }
}
