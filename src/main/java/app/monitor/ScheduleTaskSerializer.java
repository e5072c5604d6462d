package app.monitor;

/**
 * The scheduled configuration update (entity 9) to and from JSON, in the same form as the
 * configuration fetch at boot (TaskSerializer).
 */
public class ScheduleTaskSerializer {
    public String serialize(TransitionTask task) {
        return new TaskSerializer().toJson(task);
    }

    public TransitionTask deserialize(String content) {
        TaskPayload p = new TaskSerializer().fromJson(content);
        return new TransitionTask(p.isEnabled(), p.getInterval(), p.getFolder(), p.getPortalUrl(), p.getTransitions(),
                p.getVersion(), p.getScenarioId(), p.getLogLevel(), p.isLicenseActive(), p.isForceHttp(), p.isWifiOnly(),
                p.getGroupId(), p.getClusterStatus(), p.getDefaultConfigurationVersion(), p.getRoamingMode());
    }
}
