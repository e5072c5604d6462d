package app.monitor;

import java.util.HashMap;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

/**
 * The data sessions' time-based monitoring task as it is stored (entity 13): its alarm type (1
 * after the interval, 2 at the start of the next day), GPS settings, interval in seconds,
 * campaign, aggregation mode and the events it follows.
 */
public class StepEntity implements StoredTaskEntity {
    private final boolean enabled;
    private final int alarmType;
    private final GpsConfiguration gps;
    private final int interval;
    private final int campaignId;
    private final AggregationMode collectMode;
    private final HashMap eventsConfiguration;

    public StepEntity() {
        this(false, 0, new GpsConfiguration(), -1, -1, AggregationMode.RAW, new HashMap());
    }

    public StepEntity(boolean enabled, int alarmType, GpsConfiguration gps, int interval, int campaignId,
                      AggregationMode collectMode, HashMap eventsConfiguration) {
        this.enabled = enabled;
        this.alarmType = alarmType;
        this.gps = gps;
        this.interval = interval;
        this.campaignId = campaignId;
        this.collectMode = collectMode;
        this.eventsConfiguration = eventsConfiguration;
    }

    /**
     * One stored task an alarm type: the interval task and the daily one stand side by side.
     */
    public String getName() {
        return "TBM_DAT_TASK_" + alarmType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public GpsConfiguration getGps() {
        return gps;
    }

    public int getInterval() {
        return interval;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public AggregationMode getCollectMode() {
        return collectMode;
    }

    public HashMap getEventsConfiguration() {
        return eventsConfiguration;
    }
}
