/*
 * Reads and writes on/off switches in one shared-preferences file: location, per-mode location,
 * comlink, data collection, roaming collection, questionnaire, OCM sync and Wi-Fi mode.
 */
package app.monitor;

import android.content.Context;

import app.prefs.SharedPreferencesWrapper;
import measurement.SessionMode;
import measurement.TestType;

/**
 * Flags are kept in the shared-preferences file "com.v3d.vallelix.user_prefs". Setters use apply(),
 * so the disk write is asynchronous but reads see the new value at once.
 */
public class UserPreferences extends SharedPreferencesWrapper {
    public UserPreferences(Context context) {
        // Mode 0 opens the file as private to the app.
        super(context, "com.v3d.vallelix.user_prefs", 0);
    }

    /**
     * Must build the key exactly as isLocationForModeEnabled does, or a stored value is never read
     * back.
     */
    public void setLocationForMode(TestType mode, SessionMode probe, boolean enabled) {
        // The key joins the prefix, the type's value and the mode's name with no separator.
        // Renaming a ProbeSource constant orphans its stored value.
        String key = "location_for_mode_enabled" + mode.getValue() + probe.name();
        edit().putBoolean(key, enabled).apply();
    }

    public void setLocationEnabled(boolean enabled) {
        edit().putBoolean("location_enabled", enabled).apply();
    }

    /**
     * Unset flags default to true for location, per-mode location, comlink, roaming collection and
     * the questionnaire. They default to false for data collection, OCM sync and Wi-Fi mode.
     */
    public boolean isLocationEnabled() {
        return getBoolean("location_enabled", true);
    }

    /**
     * Defaults to true for any type and mode pair that was never stored.
     */
    public boolean isLocationForModeEnabled(TestType mode, SessionMode probe) {
        String key = "location_for_mode_enabled" + mode.getValue() + probe.name();
        return getBoolean(key, true);
    }

    public void setComlinkEnabled(boolean enabled) {
        edit().putBoolean("comlink_enabled", enabled).apply();
    }

    public boolean isComlinkEnabled() {
        return getBoolean("comlink_enabled", true);
    }

    public void setDataCollectEnabled(boolean enabled) {
        edit().putBoolean("data_collect_enabled", enabled).apply();
    }

    public boolean isDataCollectEnabled() {
        return getBoolean("data_collect_enabled", false);
    }

    public void setDataCollectInRoamingEnabled(boolean enabled) {
        edit().putBoolean("data_collect_in_roaming_enabled", enabled).apply();
    }

    public boolean isDataCollectInRoamingEnabled() {
        return getBoolean("data_collect_in_roaming_enabled", true);
    }

    public void setQuestionnaireEnabled(boolean enabled) {
        edit().putBoolean("questionnaire_enabled", enabled).apply();
    }

    /**
     * isDataCollectEnabled returns false both when the flag is unset and when it is stored as
     * false; this method tells those two cases apart.
     */
    public boolean hasDataCollectSetting() {
        return contains("data_collect_enabled");
    }

    public void setOcmSyncEnabled(boolean enabled) {
        edit().putBoolean("ocm_sync_enabled", enabled).apply();
    }

    public boolean isQuestionnaireEnabled() {
        return getBoolean("questionnaire_enabled", true);
    }

    public void setWifiModeEnabled(boolean enabled) {
        edit().putBoolean("wifi_mode_enabled", enabled).apply();
    }

    public boolean isOcmSyncEnabled() {
        return getBoolean("ocm_sync_enabled", false);
    }

    public boolean isWifiModeEnabled() {
        return getBoolean("wifi_mode_enabled", false);
    }
}
