package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

import java.util.HashMap;

/**
 * Schedule configuration
 */
public class RatAlarmTaskConfig implements SchedulableTask {

    /**
     * Enabled
     */
    private final boolean enabled;

    /**
     * Specific parameters
     */
    private final HashMap params;

    /**
     * Thread count
     */
    private final int threadCount;

    /**
     * Trigger Criteria
     */
    private final ScheduleCriteria criteria;

    /**
     * Global Settings
     */
    private final GpsConfiguration settings;

    /**
     * Retry count
     */
    private final int retryCount;

    /**
     * Current count
     */
    private int currentCount;

    /**
     * Aggregation mode
     */
    private final AggregationMode priority;

    /**
     * Constructeur d'initialisation vide
     * Désactive tout par défaut
     */
    public RatAlarmTaskConfig() {
        // Defaults are disabled, one thread, empty params, count -1, retries -1, RAW aggregation
        // and empty criteria.
        this(false, 1, new HashMap(), -1, new GpsConfiguration(), -1, AggregationMode.RAW, new ScheduleCriteria());
    }

    /**
     * Constructeur complet
     */
    public RatAlarmTaskConfig(boolean enabled, int threadCount, HashMap params, int currentCount, GpsConfiguration settings, int retryCount, AggregationMode priority, ScheduleCriteria criteria) {
        // Parameter order differs from field order: currentCount comes fourth and retryCount
        // sixth, so positional ints must match.
        this.params = params;
        this.threadCount = threadCount;
        this.currentCount = currentCount;
        this.enabled = enabled;
        this.priority = priority;
        this.settings = settings;
        this.retryCount = retryCount;
        this.criteria = criteria;
    }

    @Override
    public boolean isReady() {
        // Always reports not ready, whatever enabled or criteria hold.
        return false;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    /**
     * Get the thread count
     *
     * @return thread count
     */
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Get specific parameters
     *
     * @return {@link HashMap}
     */
    public HashMap getParams() {
        // Returns the internal map itself, so changes made by callers affect this config.
        return params;
    }

    /**
     * Get the settings
     *
     * @return {@link GpsConfiguration}
     */
    public GpsConfiguration getSettings() {
        return settings;
    }

    /**
     * Get the number of retries
     *
     * @return int
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Demande de récupérer les informations de priorité de la configuration
     *
     * @return {@link AggregationMode}
     */
    public AggregationMode getPriority() {
        return priority;
    }

    /**
     * Get the current count
     */
    public int getCount() {
        // currentCount is not final, yet nothing here changes it after construction.
        return currentCount;
    }

    /**
     * Statut
     */
    public boolean isEnabled() {
        return enabled;
    }
}
