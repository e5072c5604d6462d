/*
 * Roaming-related KpiProviderConfig holding four flags and a RoamingMode. isEnabled reports only
 * the active flag. createCollector returns a new default GpsConfiguration on each call, whatever
 * the flags are.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import gps.configuration.GpsConfiguration;

public class RoamingSettings implements KpiProviderConfig {

    private final boolean active;
    private final boolean paused;
    private final boolean forced;
    private final boolean locked;
    private RoamingMode roamingMode;

    /**
     * Default settings: all four flags false and roaming mode OFF.
     */
    public RoamingSettings() {
        this(false, false, false, false, RoamingMode.OFF);
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig rule) {
        // Same only when all four flags and the roaming mode match; any other KpiProviderConfig type never
        // compares same.
        return rule instanceof RoamingSettings
                && active == ((RoamingSettings)rule).active
                && paused == ((RoamingSettings)rule).paused
                && forced == ((RoamingSettings)rule).forced
                && locked == ((RoamingSettings)rule).locked
                && roamingMode == ((RoamingSettings)rule).roamingMode;
    }

    @Override
    public boolean isEnabled() {
        return active;
    }

    public RoamingSettings(boolean active, boolean paused, boolean forced, boolean locked, RoamingMode roamingMode) {
        this.active = active;
        this.paused = paused;
        this.forced = forced;
        this.locked = locked;
        this.roamingMode = roamingMode;
    }


}
