package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The configuration manager's settings between their configuration form and the configuration
 * fetch task (ConfigFetchTaskConfig), in both directions.
 */
public class CollectionTaskBuilder {
    /**
     * An update interval of zero or less gives a default task, which nothing schedules.
     */
    public ConfigFetchTaskConfig buildTask(CollectionStepConfig config) {
        if (config.getUpdateInterval() <= 0) {
            return new ConfigFetchTaskConfig();
        }
        return new ConfigFetchTaskConfig(config.isEnabled(), config.getUpdateInterval(), config.getName(), config.getUrl(), config.getTargets(),
                config.getTimeout(), config.getInterval(), config.getLimit(), config.isWifiOnly(), config.isRoaming(),
                config.isBackground(), config.getBackoffMs(), config.getCriteria(), config.getRoamingMode(), config.getRetries(),
                criteriaFor(config));
    }

    public CollectionStepConfig toStepConfig(ConfigFetchTaskConfig task) {
        return new CollectionStepConfig(task.isEnabled(), task.getTaskId(), task.getLabel(), task.getUrl(), task.getEntries(),
                task.getTimestamp(), task.getSampleCount(), task.getTimeout(), task.isMobileAllowed(), task.isWifiOnly(),
                task.isCompressed(), task.getMode(), task.getRoamingMode(), task.getPriority(), task.getMaxRetries());
    }

    /**
     * Not before the update interval, not at an exact time, on any network (type 1).
     */
    protected ScheduleCriteria criteriaFor(CollectionStepConfig config) {
        ScheduleCriteria criteria = new ScheduleCriteria();
        criteria.setMinimumLatency(config.getUpdateInterval() * 1000);
        criteria.setIsExactTimeRequired(false);
        criteria.setRequiredNetworkType(1);
        return criteria;
    }
}
