/*
 * Turns a task into a schedulable form by choosing a mapper from the task's entity identifier. The
 * selector first builds a stored entity for the task. executeTask then casts that entity to the
 * type expected by the identifier's mapper and passes it on, together with a ScheduleCriteria
 * built from the caller's criteria. The constructor creates one mapper per identifier, and those
 * mappers are reused on every call.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

public class TaskExecutorFactory
{
  private final TaskProcessorSelector taskRepository;
  private final ScheduleTaskMapper executorForType5;
  private final ScheduleCriteriaMapper executorForType10;
  private final RetryTaskMapper executorForType8;
  /**
   * Protected, unlike the other mappers, so subclasses can reach the identifier-6 mapper.
   */
  protected final SchedulePolicyMapper executorForType6;
  private final IntervalTaskMapper executorForType2;
  private final ConfigFetchTaskConfigMapper executorForType3;
  private final SpoolerTaskConfigMapper executorForType1;
  private final TaskMapper executorForType9;
  private final ScheduleSettingsMapper executorForType4;
  private final PostProcessingMapper executorForType16;
  private final FullTaskMapper executorForType11;
  private final RatAlarmTaskConfigMapper executorForType12;
  private final StepEntityMapper executorForType13;
  
  public TaskExecutorFactory(TaskProcessorSelector selector)
  {
    taskRepository = selector;
    executorForType2 = new IntervalTaskMapper();
    executorForType4 = new ScheduleSettingsMapper();
    executorForType1 = new SpoolerTaskConfigMapper();
    executorForType3 = new ConfigFetchTaskConfigMapper();
    executorForType9 = new TaskMapper();
    executorForType5 = new ScheduleTaskMapper();
    executorForType6 = new SchedulePolicyMapper();
    executorForType11 = new FullTaskMapper();
    executorForType12 = new RatAlarmTaskConfigMapper();
    executorForType13 = new StepEntityMapper();
    executorForType8 = new RetryTaskMapper();
    executorForType10 = new ScheduleCriteriaMapper();
    executorForType16 = new PostProcessingMapper();
  }
  
  public SchedulableTask executeTask(Task task, ScheduleCriteria scheduleCriteria)
  {
    // If the selector returns null, the call ends with null before any mapper runs.
    StoredTaskEntity entity = taskRepository.createTaskEntity(task);
    ScheduleCriteria criteria = new ScheduleCriteria(scheduleCriteria);
    if (entity == null) {
      return null;
    }
    // Thirteen identifiers are handled (1 to 6, 8 to 13 and 16), and any other value, such as 7 or
    // 14, returns null. The entity's runtime type must match the cast for its identifier, or a
    // ClassCastException is thrown.
    switch (task.getTaskEntityIdentifier())
    {
    default: 
      return null;
    case 1: 
      return executorForType1.toScheduledTask((TaskEntity)entity, criteria);
    case 2: 
      return executorForType2.toScheduledTask((IntervalTaskEntity)entity, criteria);
    case 3: 
      return executorForType3.toScheduledTask((TaskPayload)entity, criteria);
    case 4: 
      return executorForType4.toScheduledTask((ReverseGeocodingConfig)entity, criteria);
    case 5: 
      return executorForType5.toTask((ScenarioConfig)entity, criteria);
    case 6: 
      return executorForType6.toTask((SchedulePolicyEntity)entity, criteria);
    case 9: 
      return executorForType9.toScheduledTask((TransitionTask)entity, criteria);
    case 16: 
      return executorForType16.toScheduledTask((PostProcessingTask)entity, criteria);
    case 11: 
      return executorForType11.toScheduledTask((FullTaskEntity)entity, criteria);
    case 12: 
      return executorForType12.toTask((TimeBasedMonitoringTask)entity, criteria);
    case 13: 
      return executorForType13.toEntity((StepEntity)entity, criteria);
    case 8: 
      return executorForType8.toScheduledTask((RoamingConfig)entity, criteria);
    case 10: 
      return executorForType10.toJob((RuleEntity)entity, criteria);
    }
  }
}
