/*
 * Holds one stored application statistics task as final fields set once by the constructor, with
 * one getter per field and a storage name derived from the task type. The no-argument constructor
 * delegates to the full one with placeholder values. Nothing here checks ranges, so a threshold,
 * interval or campaign of -1 passes through exactly like a real value.
 */
package app.monitor;

import java.util.ArrayList;

/**
 * An application statistics task as it is stored (entity 10): its type (0 periodic, 1 one-shot,
 * 2 at midnight), the application patterns, interval, monitoring conditions, the volume, usage
 * and throughput thresholds with their switches, and the campaign.
 */
public class RuleEntity implements StoredTaskEntity {
    private final boolean enabled;
    private final int taskType;
    private final ArrayList<String> regexps;
    private final int interval;
    private final int monitoringConditions;
    private final int volumeThreshold;
    private final int usageThresholdInSeconds;
    private final int throughputThreshold;
    private final boolean volumeEnabled;
    private final boolean usageEnabled;
    private final boolean throughputEnabled;
    private final int campaignId;

    /**
     * Defaults are -1 for every int, false for every switch and an empty, non-null pattern list,
     * so getName on a default entity gives "APPLICATION_STATISTICS_TASK_-1".
     */
    public RuleEntity() {
        this(false, -1, new ArrayList<String>(), -1, -1, -1, -1, -1, false, false, false, -1);
    }

    public RuleEntity(boolean enabled, int taskType, ArrayList<String> regexps, int interval, int monitoringConditions,
                      int volumeThreshold, int usageThresholdInSeconds, int throughputThreshold, boolean volumeEnabled,
                      boolean usageEnabled, boolean throughputEnabled, int campaignId) {
        this.enabled = enabled;
        this.taskType = taskType;
        // The list reference is kept as given, not copied, and getRegexps returns that same list,
        // so later changes by the caller or a reader show up in this entity.
        this.regexps = regexps;
        this.interval = interval;
        this.monitoringConditions = monitoringConditions;
        this.volumeThreshold = volumeThreshold;
        this.usageThresholdInSeconds = usageThresholdInSeconds;
        this.throughputThreshold = throughputThreshold;
        this.volumeEnabled = volumeEnabled;
        this.usageEnabled = usageEnabled;
        this.throughputEnabled = throughputEnabled;
        this.campaignId = campaignId;
    }

    /**
     * One stored task a type, so the three application statistics tasks stand side by side.
     */
    public String getName() {
        // The name follows the type code, for example taskType 2 gives
        // "APPLICATION_STATISTICS_TASK_2", so two entities with the same type share one name.
        return "APPLICATION_STATISTICS_TASK_" + taskType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTaskType() {
        return taskType;
    }

    public ArrayList<String> getRegexps() {
        return regexps;
    }

    public int getInterval() {
        return interval;
    }

    public int getMonitoringConditions() {
        return monitoringConditions;
    }

    public int getVolumeThreshold() {
        return volumeThreshold;
    }

    public int getUsageThresholdInSeconds() {
        return usageThresholdInSeconds;
    }

    public int getThroughputThreshold() {
        return throughputThreshold;
    }

    public boolean isVolumeEnabled() {
        return volumeEnabled;
    }

    public boolean isUsageEnabled() {
        return usageEnabled;
    }

    public boolean isThroughputEnabled() {
        return throughputEnabled;
    }

    public int getCampaignId() {
        return campaignId;
    }
}
