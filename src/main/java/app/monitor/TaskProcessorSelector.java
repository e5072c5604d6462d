/*
 * Maps a Task to its stored task entity by deserializing the task's configuration text. The
 * serializer used is the one selected by the task's numeric entity identifier. Each serializer is
 * created once with the selector and reused on every call. Two of them are called through fromJson
 * instead of deserialize.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.Task;

/**
 * Task configuration processor implementation
 */
public class TaskProcessorSelector {
    /**
     * Which identifier reaches which of these serializers is decided only by the switch in
     * createTaskEntity, not by the field names.
     */
    private final IntervalTaskSerializer udpSerializer = new IntervalTaskSerializer();

    private final ScheduleSettingsSerializer icmpSerializer = new ScheduleSettingsSerializer();

    private final SpoolerTaskEntitySerializer tracerouteSerializer = new SpoolerTaskEntitySerializer();

    private final TaskSerializer videoSerializer = new TaskSerializer();

    private final ScenarioConfigSerializer voiceSerializer = new ScenarioConfigSerializer();

    /**
     * volteSerializer and youtubeSerializer are protected, so subclasses can also use them.
     */
    protected final SchedulePolicyEntitySerializer volteSerializer = new SchedulePolicyEntitySerializer();

    private final TaskEntitySerializer httpSerializer = new TaskEntitySerializer();

    private final TimeBasedMonitoringTaskSerializer qySpeedSerializer = new TimeBasedMonitoringTaskSerializer();

    private final StepTaskEntitySerializer ftpSerializer = new StepTaskEntitySerializer();

    protected final ScheduleTaskSerializer youtubeSerializer = new ScheduleTaskSerializer();

    private final RoamingConfigSerializer voipSerializer = new RoamingConfigSerializer();

    private final RuleSerializer vonrSerializer = new RuleSerializer();

    /**
     * Serves identifier 16. Its deserialize returns a disabled task, not null, when the JSON
     * cannot be read.
     */
    private final PostProcessingTaskSerializer postProcessingSerializer = new PostProcessingTaskSerializer();

    /**
     * Create task entity from Task object
     *
     * @param task Task to process
     * @return A task entity, or null when the task has no configuration or an unknown identifier
     */
    public StoredTaskEntity createTaskEntity(Task task) {
        // Get the entity configuration
        String taskEntityContent = task.getTaskEntityConfigurationContent();
        // Nothing to deserialize without a configuration
        if (taskEntityContent == null) {
            // Null content returns before the identifier is checked, so even a known identifier
            // yields null.
            return null;
        }
        // Select among valid entities
        switch (task.getTaskEntityIdentifier()) {
            // Case order does not matter. Identifiers without a case, such as 7, 14 or 15, fall
            // through to the final null.
            case 4:
                return icmpSerializer.deserialize(taskEntityContent);
            case 9:
                return youtubeSerializer.deserialize(taskEntityContent);
            case 11:
                return httpSerializer.deserialize(taskEntityContent);
            case 1:
                return tracerouteSerializer.deserialize(taskEntityContent);
            case 5:
                return voiceSerializer.deserialize(taskEntityContent);
            case 3:
                return videoSerializer.fromJson(taskEntityContent);
            case 2:
                return udpSerializer.deserialize(taskEntityContent);
            case 12:
                return qySpeedSerializer.deserialize(taskEntityContent);
            case 13:
                return ftpSerializer.deserialize(taskEntityContent);
            case 8:
                return voipSerializer.deserialize(taskEntityContent);
            case 6:
                return volteSerializer.deserialize(taskEntityContent);
            case 10:
                return vonrSerializer.fromJson(taskEntityContent);
            case 16:
                return postProcessingSerializer.deserialize(taskEntityContent);
        }

        return null;
    }
}
