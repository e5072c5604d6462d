package app.monitor;

/**
 * Base of the radio technology monitoring's task builders: the task back as its configuration.
 */
public abstract class Injector {
    public ProbeConfig2 toProbeConfig(RatAlarmTaskConfig task) {
        return new ProbeConfig2(task.isEnabled(), task.getSettings(), task.getCount(), task.getPriority(), task.getParams(), task.getRetryCount());
    }
}
