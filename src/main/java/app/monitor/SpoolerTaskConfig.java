/*
 * Holds the settings for a scheduled spooler task: interval, expiration, absolute and relative
 * size limits, Wi-Fi mode limits, roaming mode, optional group id and schedule criteria. Every
 * field is final and set only by the constructor, so an instance never changes after it is built.
 * It meets the SchedulableTask contract through getCriteria and isReady.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class SpoolerTaskConfig implements SchedulableTask {

    private final int interval;
    private final int expiration;
    private final int absoluteMaxSize;
    private final int relativeMaxSize;
    private final boolean wifiModeEnabled;
    private final int wifiModeSizeLimit;
    private final int wifiModeTimeLimit;

    private final RoamingMode roamingMode;
    /**
     * Boxed so that it can be absent. The no-argument constructor leaves it null, and getGroupId
     * can return null.
     */
    private final Integer groupId;
    private final boolean enabled;
    /**
     * Kept as the reference passed in, so whoever holds the same ScheduleCriteria sees the same
     * object.
     */
    private final ScheduleCriteria scheduleCriteria;

    public SpoolerTaskConfig() {
        // Defaults: disabled, every count zero, roaming OFF, no group id and a new ScheduleCriteria.
        this(false, 0, 0, 0, 0, false, 0, 0, RoamingMode.OFF, null, new ScheduleCriteria());
    }

    /**
     * The parameters are positional and many adjacent ones are int, so a swapped argument still
     * compiles. The enabled flag comes first, before interval.
     */
    public SpoolerTaskConfig(boolean isEnabled, int interval, int expiration, int absoluteMaxSize,
                           int relativeMaxSize,
                           boolean wifiModeEnabled,
                           int wifiModeSizeLimit,
                           int wifiModeTimeLimit,
                           RoamingMode roamingMode,
                           Integer groupId,
                           ScheduleCriteria scheduleCriteria) {

        // Each argument is stored unchanged, with no range or null checks. Negative limits or a
        // null roaming mode pass through as given.
        this.enabled = isEnabled;
        this.interval = interval;
        this.expiration = expiration;
        this.absoluteMaxSize = absoluteMaxSize;
        this.relativeMaxSize = relativeMaxSize;
        this.wifiModeEnabled = wifiModeEnabled;
        this.wifiModeSizeLimit = wifiModeSizeLimit;
        this.wifiModeTimeLimit = wifiModeTimeLimit;
        this.roamingMode = roamingMode;
        this.groupId = groupId;
        this.scheduleCriteria = scheduleCriteria;
    }

    /**
     * Returns the criteria object given to the constructor, not a copy.
     */
    @Override
    public ScheduleCriteria getCriteria() {
        return scheduleCriteria;
    }

    public int getAbsoluteMaxSize() {
        return absoluteMaxSize;
    }

    public int getExpiration() {
        return expiration;
    }


    /**
     * Always reports false, whatever the stored settings are.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public int getInterval() {
        return interval;
    }

    public int getRelativeMaxSize() {
        return relativeMaxSize;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    public int getWifiModeSizeLimit() {
        return wifiModeSizeLimit;
    }

    public int getWifiModeTimeLimit() {
        return wifiModeTimeLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWifiModeEnabled() {
        return wifiModeEnabled;
    }


}
