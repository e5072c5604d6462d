/*
 * Holds reverse geocoding settings set by the constructor and identifies them as the stored task
 * "REVERSE_GEOCODING_TASK".
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

public class ReverseGeocodingConfig
        implements StoredTaskEntity
{
    private final boolean enabled;
    private final long timeoutMillis;
    /**
     * Nothing in this class assigns this field after construction.
     */
    private int maxResults;
    private final boolean offline;
    private final RoamingMode roamingMode;

    public int getMaxResults()
    {
        return this.maxResults;
    }

    /**
     * Default: disabled, online, roaming OFF, with -1 for both timeout and maximum results, unlike
     * the zeros used in GeocodingConfig.
     */
    public ReverseGeocodingConfig()
    {
        this(false, -1L, -1, false, RoamingMode.OFF);
    }

    public RoamingMode getRoamingMode()
    {
        return this.roamingMode;
    }

    /**
     * The name is fixed and does not depend on any setting.
     */
    public String getTaskName()
    {
        return "REVERSE_GEOCODING_TASK";
    }

    public long getTimeoutMillis()
    {
        return this.timeoutMillis;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public boolean isOffline()
    {
        return this.offline;
    }

    /**
     * Argument order is timeout, then max results, then offline, so the long and the int sit next
     * to each other and can be swapped by mistake.
     */
    public ReverseGeocodingConfig(boolean enabled, long timeoutMillis, int maxResults, boolean offline, RoamingMode roamingMode)
    {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.maxResults = maxResults;
        this.offline = offline;
        this.roamingMode = roamingMode;
    }
}
