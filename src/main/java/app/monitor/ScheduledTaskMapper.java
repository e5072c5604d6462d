package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduledTaskMapper {

    /**
     * Maps field by field. The GeocodingConfig part is always a fresh default instance.
     */
    public SpoolerConfig fromScheduledTask(SpoolerTaskConfig scheduleConfig) {
        return new SpoolerConfig(
            scheduleConfig.isEnabled(),
            scheduleConfig.getRetryCount(),
            scheduleConfig.getIntervalSeconds(),
            scheduleConfig.getMaxSamples(),
            scheduleConfig.getTimeoutSeconds(),
            new StatusKey(scheduleConfig.isWifiOnly(), scheduleConfig.getBatchSize(), scheduleConfig.getPriority()),
            new GeocodingConfig(),
            scheduleConfig.getRoamingMode(),
            scheduleConfig.getLimit()
        );
    }

    public SpoolerTaskConfig toScheduledTask(SpoolerConfig roamingConfig) {
        // getMaxAttempts() is used as a delay in seconds. For example, 30 sets the start 30,000 ms
        // after now and the minimum latency to 30,000 ms. Zero or below yields a default
        // SpoolerTaskConfig with no criteria.
        if (roamingConfig.getMaxAttempts() > 0) {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setStartTimestamp(System.currentTimeMillis() + (roamingConfig.getMaxAttempts() * 1000));
            criteria.setMinimumLatency(roamingConfig.getMaxAttempts() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(1);

            return new SpoolerTaskConfig(
                roamingConfig.isEnabled(),
                roamingConfig.getMaxAttempts(),
                roamingConfig.getTimeoutMillis(),
                roamingConfig.getRetryLimit(),
                roamingConfig.getPollIntervalSeconds(),
                roamingConfig.getPolicy().isEnabled(),
                roamingConfig.getPolicy().getLevel(),
                roamingConfig.getPolicy().getCount(),
                roamingConfig.getRoamingMode(),
                roamingConfig.getSubscriptionId(),
                criteria);
        } else {
            return new SpoolerTaskConfig();
        }
    }
}
