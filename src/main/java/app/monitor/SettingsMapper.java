package app.monitor;

public abstract class SettingsMapper {

    /**
     * Copies each ScheduleConfig field into a new TaskDefinition. The argument order must match
     * the TaskDefinition constructor.
     */
    public TaskDefinition map2(ScheduleConfig criteria) {
        return new TaskDefinition(
                criteria.getName(),
                criteria.getStartTimestamp(),
                criteria.getEndTimestamp(),
                criteria.getPeriod(),
                criteria.getOccurrences(),
                criteria.getNetworkType(),
                criteria.isSilent(),
                criteria.getPriority(),
                criteria.getRetryCount(),
                criteria.getTriggerId(),
                criteria.getConsumerClass());
    }
}
