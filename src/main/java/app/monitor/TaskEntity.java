/*
 * Immutable value of the spooler upload task's stored settings. Every field is set once by the
 * ten-argument constructor and only read back through its getter, so changing a setting means
 * building a new instance. The no-argument constructor gives a disabled placeholder.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

/**
 * The KPI spooler's upload task as it is stored (entity 1): its interval, the spool's expiration
 * and size limits, the Wi-Fi mode's limits, the roaming mode and the group id (may be null).
 */
public class TaskEntity implements StoredTaskEntity {
    private final boolean enabled;
    private final int interval;
    private final int expiration;
    private final int absoluteMaxSize;
    private final int relativeMaxSize;
    private final boolean wifiModeEnabled;
    private final int wifiModeSizeLimit;
    private final int wifiModeTimeLimit;
    private final RoamingMode roamingMode;
    private final Integer groupId;

    public TaskEntity() {
        // Placeholder values: disabled, interval -1, expiration and every size and Wi-Fi limit 0,
        // Wi-Fi mode off, roaming OFF and no group.
        this(false, -1, 0, 0, 0, false, 0, 0, RoamingMode.OFF, null);
    }

    public TaskEntity(boolean enabled, int interval, int expiration, int absoluteMaxSize, int relativeMaxSize,
                      boolean wifiModeEnabled, int wifiModeSizeLimit, int wifiModeTimeLimit, RoamingMode roamingMode, Integer groupId) {
        this.enabled = enabled;
        this.interval = interval;
        this.expiration = expiration;
        this.absoluteMaxSize = absoluteMaxSize;
        this.relativeMaxSize = relativeMaxSize;
        this.wifiModeEnabled = wifiModeEnabled;
        this.wifiModeSizeLimit = wifiModeSizeLimit;
        this.wifiModeTimeLimit = wifiModeTimeLimit;
        this.roamingMode = roamingMode;
        this.groupId = groupId;
    }

    /**
     * A constant that depends on no field, so every instance, enabled or not, reports the same
     * name.
     */
    public String getName() {
        return "SPOOLER_TASK";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }

    public int getExpiration() {
        return expiration;
    }

    public int getAbsoluteMaxSize() {
        return absoluteMaxSize;
    }

    public int getRelativeMaxSize() {
        return relativeMaxSize;
    }

    public boolean isWifiModeEnabled() {
        return wifiModeEnabled;
    }

    public int getWifiModeSizeLimit() {
        return wifiModeSizeLimit;
    }

    public int getWifiModeTimeLimit() {
        return wifiModeTimeLimit;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    /**
     * Boxed so that null, as the no-argument constructor leaves it, can mean no group; unboxing it
     * without a null check throws a NullPointerException.
     */
    public Integer getGroupId() {
        return groupId;
    }
}
