/*
 * Copies the eleven values of a ScheduleConfig into a new TestScenario.
 */
package app.monitor;

public abstract class SettingsMapper {

    /**
     * Builds a new TestScenario on each call. criteria must be non-null, because every getter is
     * called on it.
     */
    public TestScenario map2(ScheduleConfig criteria) {
        // ScheduleConfig holds the scenario under its own names, in this order (see
        // PeriodicScheduleMapper.toDeferredTask).
        return new TestScenario(
                criteria.isAllowed(),
                criteria.getInterval(),
                criteria.getTimeout(),
                criteria.getBatchSize(),
                criteria.getPriority(),
                criteria.getCounter(),
                criteria.isSilent(),
                criteria.isExclusive(),
                criteria.isVerbose(),
                criteria.getItems(),
                criteria.getAttempts());
    }
}
