/*
 * Turns an enabled test scenario into a schedule that starts at the next ten-minute boundary,
 * copying the scenario's timing and network options. A disabled scenario becomes a default
 * schedule.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.Calendar;

public class PeriodicScheduleMapper extends SettingsMapper {

    public ScheduleConfig toDeferredTask(TestScenario testScenario) {
        if (testScenario.isEnabled()) {
            Calendar calendar = Calendar.getInstance();

            // Example: at 14:37:25.500 the delta is 7. Clearing seconds and milliseconds gives
            // 14:37:00, then minus 7 and plus 10 minutes give 14:40:00. At exactly 14:30:00 the
            // start is 14:40, so the start is always later than now.
            int minutes = calendar.get(Calendar.MINUTE);
            int delta = minutes % 10;

            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.MINUTE, -delta);
            calendar.add(Calendar.MINUTE, 10);

            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setStartTimestamp(calendar.getTimeInMillis());
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(0);

            return new ScheduleConfig(
                    criteria,
                    testScenario.isEnabled(),
                    0,
                    testScenario.getInterval(),
                    testScenario.getRepeatCount(),
                    testScenario.getMinDelay(),
                    testScenario.getMaxDelay(),
                    testScenario.getGap(),
                    testScenario.isWifiOnly(),
                    testScenario.isRoamingAllowed(),
                    testScenario.isBackgroundAllowed(),
                    testScenario.getPeriods(),
                    testScenario.getMaxIterations()
            );
        } else {
            return new ScheduleConfig();
        }
    }
}
