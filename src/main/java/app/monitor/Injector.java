package app.monitor;

/**
 * Base of the radio technology monitoring's task builders: the task back as its configuration.
 */
public abstract class Injector {
    public RatProbeConfig toProbeConfig(RatAlarmTaskConfig task) {
        return new RatProbeConfig(task.isEnabled(), task.getSettings(), task.getCount(), task.getPriority(), task.getParams(), task.getRetryCount());
    }
}
