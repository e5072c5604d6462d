package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleTaskMapper {
    /**
     * Fields are passed positionally in ScenarioConfig's order, which differs from ScheduleTask's.
     * Keep this in step with toTask.
     */
    public ScenarioConfig toRecord(ScheduleTask scheduleTask){
        return new ScenarioConfig(scheduleTask.getLabel(), scheduleTask.isRandomOrder(), scheduleTask.getFilter(), scheduleTask.getTasks(), scheduleTask.getScenarioId(), scheduleTask.isLoop(), scheduleTask.getSteps(), scheduleTask.getScriptName(), scheduleTask.getPostludes(), scheduleTask.getDelay(), scheduleTask.getPreludes(), scheduleTask.getOptions());
    }

    /**
     * ScenarioConfig carries no schedule criteria, so the caller must supply them again. toRecord
     * drops them.
     */
    public ScheduleTask toTask(ScenarioConfig scenarioConfig, ScheduleCriteria scheduleCriteria){
        return new ScheduleTask(scheduleCriteria, scenarioConfig.getScenarioId(), scenarioConfig.isLoop(), scenarioConfig.getStepCount(), scenarioConfig.isRandomOrder(), scenarioConfig.getDelay(), scenarioConfig.getSteps(), scenarioConfig.getPreludes(), scenarioConfig.getPostludes(), scenarioConfig.getTasks(), scenarioConfig.getOptions(), scenarioConfig.getFilter(), scenarioConfig.getLabel());
    }
}
