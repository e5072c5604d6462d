package app.monitor;

import android.content.SharedPreferences;

/**
 * The state a manager keeps between runs under its name (the scenario manager's launch states),
 * in its own preferences file; ServiceCache hands it out.
 */
public class TaskConfig {
    private final SharedPreferences preferences;

    TaskConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
