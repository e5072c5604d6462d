/*
 * Holds geocoding settings that the constructor sets once; isSameAs compares two instances field
 * by field.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

public class GeocodingConfig
{
    private final boolean enabled;
    private final long timeoutMillis;
    private final boolean scanning;
    private final RoamingMode roamingMode;
    private int retryCount;

    public RoamingMode getRoamingMode()
    {
        return this.roamingMode;
    }

    public GeocodingConfig()
    {
        // Default is disabled, zero timeout, not scanning, zero retries and roaming OFF.
        this(false, 0L, false, 0, RoamingMode.OFF);
    }

    /**
     * Compares all five fields, with roamingMode compared by reference through ==. A null argument
     * throws NullPointerException.
     */
    public boolean isSameAs(GeocodingConfig other)
    {
        return this.enabled == other.enabled &&
                this.timeoutMillis == other.timeoutMillis &&
                this.scanning == other.scanning &&
                this.roamingMode == other.roamingMode &&
                this.retryCount == other.retryCount;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public boolean isScanning()
    {
        return this.scanning;
    }

    /**
     * Note the argument order: retryCount comes before roamingMode, which differs from the field
     * order above.
     */
    public GeocodingConfig(boolean enabled, long timeoutMillis, boolean scanning, int retryCount, RoamingMode roamingMode)
    {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.scanning = scanning;
        this.roamingMode = roamingMode;
        this.retryCount = retryCount;
    }
}
