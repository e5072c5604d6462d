package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduledTaskMapper {

    /**
     * Maps field by field. The GeocodingConfig part is always a fresh default instance.
     */
    public SpoolerConfig fromScheduledTask(SpoolerTaskConfig scheduleConfig) {
        return new SpoolerConfig(
            scheduleConfig.isEnabled(),
            scheduleConfig.getInterval(),
            scheduleConfig.getExpiration(),
            scheduleConfig.getAbsoluteMaxSize(),
            scheduleConfig.getRelativeMaxSize(),
            new StatusKey(scheduleConfig.isWifiModeEnabled(), scheduleConfig.getWifiModeSizeLimit(), scheduleConfig.getWifiModeTimeLimit()),
            new GeocodingConfig(),
            scheduleConfig.getRoamingMode(),
            scheduleConfig.getGroupId()
        );
    }

    public SpoolerTaskConfig toScheduledTask(SpoolerConfig spoolerConfig) {
        // getInterval() is used as a delay in seconds. For example, 30 sets the start 30,000 ms
        // after now and the minimum latency to 30,000 ms. Zero or below yields a default
        // SpoolerTaskConfig with no criteria.
        if (spoolerConfig.getInterval() > 0) {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setStartTimestamp(System.currentTimeMillis() + (spoolerConfig.getInterval() * 1000));
            criteria.setMinimumLatency(spoolerConfig.getInterval() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(1);

            return new SpoolerTaskConfig(
                spoolerConfig.isEnabled(),
                spoolerConfig.getInterval(),
                spoolerConfig.getExpirationTime(),
                spoolerConfig.getMaxSizeAbsolute(),
                spoolerConfig.getMaxSizeRelative(),
                spoolerConfig.getPolicy().isEnabled(),
                spoolerConfig.getPolicy().getLevel(),
                spoolerConfig.getPolicy().getCount(),
                spoolerConfig.getRoamingMode(),
                spoolerConfig.getGroupId(),
                criteria);
        } else {
            return new SpoolerTaskConfig();
        }
    }
}
