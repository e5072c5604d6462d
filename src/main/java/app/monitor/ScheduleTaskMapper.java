/*
 * Copies scenario fields between ScheduleTask and ScenarioConfig in both directions, with schedule
 * criteria held only on the task side.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleTaskMapper {
    /**
     * Fields are passed positionally in ScenarioConfig's order; the criteria stay behind. Keep this
     * in step with toTask.
     */
    public ScenarioConfig toRecord(ScheduleTask scheduleTask){
        return new ScenarioConfig(scheduleTask.getScenarioId(), scheduleTask.isValid(), scheduleTask.getStepCount(), scheduleTask.isRandomOrder(), scheduleTask.getDelay(), scheduleTask.getSteps(), scheduleTask.getPreludes(), scheduleTask.getPostludes(), scheduleTask.getTasks(), scheduleTask.getOptions(), scheduleTask.getFilter(), scheduleTask.getLabel());
    }

    /**
     * The criteria come from the caller and go first; scenarioConfig.isLoop() fills the boolean
     * slot after the scenario id, the same slot toRecord fills from isValid().
     */
    public ScheduleTask toTask(ScenarioConfig scenarioConfig, ScheduleCriteria scheduleCriteria){
        return new ScheduleTask(scheduleCriteria, scenarioConfig.getScenarioId(), scenarioConfig.isLoop(), scenarioConfig.getStepCount(), scenarioConfig.isRandomOrder(), scenarioConfig.getDelay(), scenarioConfig.getSteps(), scenarioConfig.getPreludes(), scenarioConfig.getPostludes(), scenarioConfig.getTasks(), scenarioConfig.getOptions(), scenarioConfig.getFilter(), scenarioConfig.getLabel());
    }
}
