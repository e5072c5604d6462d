/*
 * Holds comlink settings fixed at construction; matches compares field by field with another
 * ComlinkSettings and reports false for any other Matchable.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

public class ComlinkSettings implements Matchable {
    private final boolean enabled;
    private final int interval;
    private RoamingMode roamingMode;
    private final boolean dataEnabled;
    private final boolean surveyEnabled;

    @Override
    public boolean matches(Matchable other){
        if (other instanceof ComlinkSettings){
            ComlinkSettings settings = (ComlinkSettings) other;
            return settings.enabled == this.enabled &&
                    settings.surveyEnabled == this.surveyEnabled &&
                    settings.interval == this.interval &&
                    settings.dataEnabled == this.dataEnabled &&
                    settings.roamingMode == this.roamingMode;
        }
        return false;
    }

    public int getInterval() {
        return this.interval;
    }

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    public boolean isDataEnabled() {
        return this.dataEnabled;
    }

    public boolean isSurveyEnabled() {
        return this.surveyEnabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Argument order is enabled, surveyEnabled, interval, dataEnabled, roamingMode, and callers
     * pass them positionally.
     */
    public ComlinkSettings(boolean enabled, boolean surveyEnabled, int interval, boolean dataEnabled, RoamingMode roamingMode) {
        this.enabled = enabled;
        this.surveyEnabled = surveyEnabled;
        this.interval = interval;
        this.dataEnabled = dataEnabled;
        this.roamingMode = roamingMode;
    }
}
