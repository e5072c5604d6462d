/*
 * Turns a test scenario into a schedule config, building inexact scheduling criteria only when the
 * scenario has a positive interval.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleJobBuilder extends SettingsMapper
{

    public ScheduleConfig buildJob(final TestScenario scenario)
    {
        if (scenario.getInterval() > 0)
        {
            ScheduleCriteria criteria = new ScheduleCriteria();
            // Minimum latency is the interval times 1000, e.g. 30 gives 30000.
            criteria.setMinimumLatency(scenario.getInterval() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(0);

            return new ScheduleConfig(criteria,
                    scenario.isEnabled(),
                    1,
                    scenario.getInterval(),
                    scenario.getRepeatCount(),
                    scenario.getMinDelay(),
                    scenario.getMaxDelay(),
                    scenario.getGap(),
                    scenario.isWifiOnly(),
                    scenario.isRoamingAllowed(),
                    scenario.isBackgroundAllowed(),
                    scenario.getPeriods(),
                    scenario.getMaxIterations());
        }

        // A zero or negative interval returns the default ScheduleConfig.
        return new ScheduleConfig();
    }

}
