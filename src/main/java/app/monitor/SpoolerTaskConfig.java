package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * Immutable schedule settings; every value is fixed at construction.
 */
public class SpoolerTaskConfig implements SchedulableTask {

    private final int retryCount;
    private final int intervalSeconds;
    private final int maxSamples;
    private final int timeoutSeconds;
    private final boolean wifiOnly;
    private final int batchSize;
    private final int priority;

    private final RoamingMode roamingMode;
    /**
     * May be null, and the default constructor leaves it null, so callers must check before
     * unboxing.
     */
    private final Integer limit;
    private final boolean enabled;
    private final ScheduleCriteria scheduleCriteria;

    public SpoolerTaskConfig() {
        // Defaults: disabled, every count zero, roaming OFF, no limit and a new ScheduleCriteria.
        this(false, 0, 0, 0, 0, false, 0, 0, RoamingMode.OFF, null, new ScheduleCriteria());
    }

    /**
     * The parameters are positional and many adjacent ones are int, so a swapped argument still
     * compiles. The enabled flag comes first, before retryCount.
     */
    public SpoolerTaskConfig(boolean isEnabled, int retryCount, int intervalSeconds, int maxSamples,
                           int timeoutSeconds,
                           boolean wifiOnly,
                           int batchSize,
                           int priority,
                           RoamingMode roamingMode,
                           Integer limit,
                           ScheduleCriteria scheduleCriteria) {

        this.enabled = isEnabled;
        this.retryCount = retryCount;
        this.intervalSeconds = intervalSeconds;
        this.maxSamples = maxSamples;
        this.timeoutSeconds = timeoutSeconds;
        this.wifiOnly = wifiOnly;
        this.batchSize = batchSize;
        this.priority = priority;
        this.roamingMode = roamingMode;
        this.limit = limit;
        this.scheduleCriteria = scheduleCriteria;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return scheduleCriteria;
    }

    public int getMaxSamples() {
        return maxSamples;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }


    @Override
    public boolean isReady() {
        // Always false, whatever the settings.
        return false;
    }

    public Integer getLimit() {
        return limit;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }


}
