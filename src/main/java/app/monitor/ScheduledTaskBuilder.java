/*
 * Builds a RAT alarm task config from a probe config, with inexact scheduling criteria whose
 * minimum latency is the interval times 1000; a non-positive interval gives the default task
 * config.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduledTaskBuilder extends Injector
{

    public RatAlarmTaskConfig buildTask(final RatProbeConfig config)
    {
        if (config.getInterval() > 0)
        {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setMinimumLatency(config.getInterval() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(0);

            return new RatAlarmTaskConfig(config.isEnabled(), 1, config.getExtras(), config.getInterval(), config.getSampler(),
                    config.getRank(), config.getMode(), criteria);
        }

        return new RatAlarmTaskConfig();
    }

}
