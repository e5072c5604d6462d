/*
 * Turns a TestScenario into a ScheduleConfig. An enabled scenario gets criteria that start at the
 * beginning of the next day, with exact timing and doze allowed. A disabled scenario gets a
 * default ScheduleConfig.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduledTaskFactory extends SettingsMapper {
    public ScheduleConfig createTask(TestScenario taskDefinition) {
        if (taskDefinition.isEnabled()) {
            ScheduleCriteria scheduleCriteria = new ScheduleCriteria();
            // startOfDay(now) plus 86400000 ms (one day) gives the start of the following day, so
            // a call at midday today maps to the start of tomorrow.
            scheduleCriteria.setStartTimestamp(TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L);
            scheduleCriteria.setIsExactTimeRequired(true);
            scheduleCriteria.setDozeAuthorized(true);
            scheduleCriteria.setRequiredNetworkType(0);
            return new ScheduleConfig(scheduleCriteria, taskDefinition.isEnabled(), 2, taskDefinition.getInterval(), taskDefinition.getRepeatCount(), taskDefinition.getMinDelay(), taskDefinition.getMaxDelay(), taskDefinition.getGap(), taskDefinition.isWifiOnly(), taskDefinition.isRoamingAllowed(), taskDefinition.isBackgroundAllowed(), taskDefinition.getPeriods(), taskDefinition.getMaxIterations());
        }
        return new ScheduleConfig();
    }
}
