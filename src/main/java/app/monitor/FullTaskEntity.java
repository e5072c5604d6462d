package app.monitor;

import java.util.HashMap;

import gps.configuration.GpsConfiguration;

/**
 * The battery's time-based monitoring task as it is stored (entity 11): its alarm type (1 after
 * the interval, 2 at the start of the next day), GPS settings, interval in seconds and the events
 * it follows.
 */
public class FullTaskEntity implements StoredTaskEntity {
    private final boolean enabled;
    private final int alarmType;
    private final GpsConfiguration gpsConfiguration;
    private final int interval;
    private final HashMap events;

    public FullTaskEntity() {
        this(false, 1, new GpsConfiguration(), -1, new HashMap());
    }

    public FullTaskEntity(boolean enabled, int alarmType, GpsConfiguration gpsConfiguration, int interval, HashMap events) {
        this.enabled = enabled;
        this.alarmType = alarmType;
        this.gpsConfiguration = gpsConfiguration;
        this.interval = interval;
        this.events = events;
    }

    /**
     * One stored task an alarm type: the interval task and the daily one stand side by side.
     */
    public String getName() {
        return "TBM_BATTERY_TASK_" + alarmType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public GpsConfiguration getGpsConfiguration() {
        return gpsConfiguration;
    }

    public int getInterval() {
        return interval;
    }

    public HashMap getEvents() {
        return events;
    }
}
