package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

/**
 * The reverse geocoding task (entity 4) to and from JSON. The roaming mode is kept as its ordinal.
 */
public class ScheduleSettingsSerializer {
    public String serialize(ReverseGeocodingConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", config.isEnabled());
            json.put("timeout", config.getTimeoutMillis());
            json.put("max_results", config.getMaxResults());
            json.put("offline", config.isOffline());
            json.put("roaming_mode", config.getRoamingMode().ordinal());
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        return json.toString();
    }

    /**
     * Malformed JSON or a missing key gives a default, disabled configuration.
     */
    public ReverseGeocodingConfig deserialize(String content) {
        try {
            JSONObject json = new JSONObject(content);
            return new ReverseGeocodingConfig(json.getBoolean("enabled"), json.getLong("timeout"), json.getInt("max_results"),
                    json.getBoolean("offline"), RoamingMode.values()[json.getInt("roaming_mode")]);
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
            return new ReverseGeocodingConfig();
        }
    }
}
