/*
 * Turns a DebugConfiguration into a Job. The criteria require network type 1, allow inexact timing
 * and wait at least the delay converted from seconds to milliseconds; a delay of 30 gives 30000.
 * The Job also gets the enabled flag, delay, log level and log URL unchanged.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class JobFactory {

    public Job createJob(DebugConfiguration configuration) {
        ScheduleCriteria criteria = new ScheduleCriteria();
        // the delay is given in seconds
        criteria.setMinimumLatency(configuration.getDelay() * 1000);
        criteria.setIsExactTimeRequired(false);
        criteria.setRequiredNetworkType(1);

        return new Job(criteria, configuration.isEnabled(), configuration.getDelay(), configuration.getLogLevel(), configuration.getLogUrl());

    }
}
