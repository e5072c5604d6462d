/*
 * Immutable settings for a monitor provider: enabled, logging and GPS flags plus an integer level.
 * They are compared with other provider configs to decide whether anything changed.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

public class MonitorSettings implements KpiProviderConfig
{
    private final boolean logging;
    private final boolean enabled;
    private final int level;
    private final boolean gpsEnabled;


    public MonitorSettings()
    {
        // Defaults: disabled, no logging, GPS off, level -1.
        this(false, false, false, -1);
    }

    @Override
    public GpsConfiguration createCollector()
    {
        return new GpsConfiguration();
    }

    /**
     * Logging is not compared, so settings that differ only in logging count as the same; e.g.
     * (true, false, true, 3) and (true, true, true, 3) return true.
     */
    @Override
    public boolean isSameConfig(KpiProviderConfig otherRule)
    {
        if (this.enabled != otherRule.isEnabled())
        {
            return false;
        }
        else if (otherRule instanceof MonitorSettings)
        {
            if (this.gpsEnabled != ((MonitorSettings) otherRule).gpsEnabled)
            {
                return false;
            }
            if (this.level != ((MonitorSettings) otherRule).level)
            {
                return false;
            }
        }
        else
        {
            // Any other KpiProviderConfig type never counts as the same, even when its enabled
            // state matches.
            return false;
        }

        return true;
    }

    public int getLevel()
    {
        return level;
    }

    public boolean isGpsEnabled()
    {
        return gpsEnabled;
    }

    public boolean isLogging()
    {
        return logging;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public MonitorSettings(boolean enabled, boolean logging, boolean gpsEnabled, int level)
    {
        this.enabled = enabled;
        this.logging = logging;
        this.gpsEnabled = gpsEnabled;
        this.level = level;
    }
}
