package app.monitor;

/**
 * Base of the battery monitoring's task builders.
 */
public abstract class ReportBase {
    /**
     * The battery task back as its configuration.
     */
    public ServiceGroupMap toServiceGroupMap(BatteryAlarmTaskConfig task) {
        return new ServiceGroupMap(task.isEnabled(), task.getResultInfo(), task.getRetryCount(), task.getMapData());
    }
}
