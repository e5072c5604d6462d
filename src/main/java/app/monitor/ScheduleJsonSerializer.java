/*
 * Converts a SignalConfig to and from a JSONObject under six fixed keys; both methods must use the
 * same key names for a round trip to work.
 */
package app.monitor;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleJsonSerializer {
    public JSONObject toJson(SignalConfig entity) {
        JSONObject json = new JSONObject();
        try {
            // If a put throws, the keys written so far stay, and that partial object is returned
            // after logging.
            json.put("enabled", entity.isEnabled());
            json.put("min_timer", entity.getMin());
            json.put("max_timer", entity.getMax());
            json.put("gps_distance", entity.getDistance());
            json.put("max_iteration", entity.getMaxIteration());
            json.put("default_timer", entity.getDefault());
        }
        catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return json;
    }

    /**
     * If any key is missing or mistyped, the whole result falls back to a default SignalConfig
     * rather than a partial one.
     */
    public SignalConfig fromJson(JSONObject raw) {
        try {
            return new SignalConfig(raw.getBoolean("enabled"), raw.getInt("min_timer"), raw.getInt("max_timer"), raw.getInt("gps_distance"), raw.getInt("max_iteration"), raw.getInt("default_timer"));
        }
        catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return new SignalConfig();
    }
}
