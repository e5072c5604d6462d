/*
 * Copies six ScheduledTask values, in constructor order, into a new MeasurementTask.
 */
package app.monitor;

public abstract class EventRecordConverter
{
    public MeasurementTask toEventRecord(ScheduledTask task)
    {
        return new MeasurementTask(task.isActive(),
           task.getStrategy(),
           task.getCounter(),
           task.getPolicy(),
           task.getParams(),
           task.getAttempts());
    }
}
