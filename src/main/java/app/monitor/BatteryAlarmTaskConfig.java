/*
 * Carries the settings of one schedulable task: an enabled flag, a priority, a raw HashMap, a
 * retry count, a GpsConfiguration and a ScheduleCriteria. The criteria are exposed through the
 * SchedulableTask interface, and every value is set at construction and only read afterwards.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import gps.configuration.GpsConfiguration;

import java.util.HashMap;

public class BatteryAlarmTaskConfig implements SchedulableTask {
    private final boolean enabled;
    private final int priority;

    private final HashMap mapData;
    private int retryCount;

    private final GpsConfiguration resultInfo;

    private final ScheduleCriteria criteria;

    public BatteryAlarmTaskConfig(boolean enabled, int priority, HashMap mapData, int retryCount, GpsConfiguration resultInfo, ScheduleCriteria criteria) {
        this.mapData = mapData;
        this.retryCount = retryCount;
        this.enabled = enabled;
        this.resultInfo = resultInfo;
        this.criteria = criteria;
        this.priority = priority;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return this.criteria;
    }

    public int getPriority() {
        return this.priority;
    }

    public HashMap getMapData() {
        return this.mapData;
    }

    @Override
    public boolean isReady() {
        // Returns false for every instance, whatever the stored fields hold.
        return false;
    }

    public GpsConfiguration getResultInfo() {
        return this.resultInfo;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public BatteryAlarmTaskConfig() {
        // Defaults: disabled, priority 1, an empty map, retry count -1, and a newly built GPS
        // configuration and criteria.
        this(false, 1, new HashMap(), -1, new GpsConfiguration(), new ScheduleCriteria());
    }
}
