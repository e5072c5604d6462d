package app.monitor;

import java.util.HashMap;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

/**
 * The radio technology's time-based monitoring task as it is stored (entity 12): its alarm type
 * (1 after the interval, 2 at the start of the next day), GPS settings, interval in seconds,
 * campaign, aggregation mode and the events it follows.
 */
public class TimeBasedMonitoringTask implements StoredTaskEntity {
    private final boolean enabled;
    private final int taskId;
    private final GpsConfiguration requestType;
    private final int limit;
    private final int attempts;
    private final AggregationMode mode;
    private final HashMap params;

    public TimeBasedMonitoringTask() {
        this(false, 0, new GpsConfiguration(), -1, -1, AggregationMode.RAW, new HashMap());
    }

    public TimeBasedMonitoringTask(boolean enabled, int taskId, GpsConfiguration requestType, int limit, int attempts,
                                   AggregationMode mode, HashMap params) {
        this.enabled = enabled;
        this.taskId = taskId;
        this.requestType = requestType;
        this.limit = limit;
        this.attempts = attempts;
        this.mode = mode;
        this.params = params;
    }

    /**
     * One stored task an alarm type: the interval task and the daily one stand side by side.
     */
    public String getName() {
        return "TBM_RAT_TASK_" + taskId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The alarm type.
     */
    public int getTaskId() {
        return taskId;
    }

    public GpsConfiguration getRequestType() {
        return requestType;
    }

    /**
     * The interval in seconds.
     */
    public int getLimit() {
        return limit;
    }

    /**
     * The campaign.
     */
    public int getAttempts() {
        return attempts;
    }

    public AggregationMode getMode() {
        return mode;
    }

    public HashMap getParams() {
        return params;
    }
}
