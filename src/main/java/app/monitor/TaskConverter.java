package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.ArrayList;

/**
 * A scenario of the scenario manager's configuration to the task that schedules it (entity 5) and
 * back. The task keeps what the stored scenario keeps (ScenarioConfigSerializer's keys): its id, its
 * on flag ("enabled"), its iteration count ("iteration"), its ignore-cancel flag ("ignore_cancel"),
 * its duration, its steps, its adaptive and random timers, its scheduling periods and its label.
 * A configured scenario has no step filters or step triggers, so those lists start empty; what the
 * stored form does not keep (the location steps left out, the survey that follows, the mode) comes
 * back as a scenario made for the schedule has it: kept, none, chained (0). The task is first due
 * at once, on any network; TaskRunner then reschedules it.
 */
class TaskConverter {

    ScheduleTask fromRecord(ScenarioDefinition scenario) {
        ScheduleCriteria criteria = new ScheduleCriteria();
        criteria.setIsExactTimeRequired(false);
        return new ScheduleTask(criteria, scenario.getId(), scenario.isValid(), scenario.getIteration(),
                scenario.getTimeout(), scenario.getType(), scenario.getSteps(), new ArrayList(), new ArrayList(),
                scenario.getSource(), scenario.getName(), scenario.getOwner(), scenario.getFlags());
    }

    ScenarioDefinition toRecord(ScheduleTask task) {
        return new ScenarioDefinition(task.getScenarioId(), task.isValid(), task.getStepCount(), task.isRandomOrder(),
                task.getDelay(), false, null, task.getSteps(), task.getOptions(), task.getFilter(), task.getTasks(),
                task.getLabel(), 0);
    }
}
