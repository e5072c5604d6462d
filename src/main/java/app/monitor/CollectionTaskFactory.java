package app.monitor;

/**
 * The configuration manager's settings as the scheduled configuration update (DefaultScanConfig),
 * and back through toStepConfig.
 */
public class CollectionTaskFactory extends CollectionTaskBuilder {
    /**
     * An update interval of zero or less gives a default task, which nothing schedules.
     */
    public DefaultScanConfig createTask(CollectionStepConfig config) {
        if (config.getUpdateInterval() <= 0) {
            return new DefaultScanConfig();
        }
        return new DefaultScanConfig(config.isEnabled(), config.getUpdateInterval(), config.getName(), config.getUrl(), config.getTargets(),
                config.getTimeout(), config.getInterval(), config.getLimit(), config.isWifiOnly(), config.isRoaming(),
                config.isBackground(), config.getBackoffMs(), config.getCriteria(), config.getRoamingMode(), config.getRetries(),
                criteriaFor(config));
    }
}
