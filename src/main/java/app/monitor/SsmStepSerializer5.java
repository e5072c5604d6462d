/*
 * Writes a GpsConfiguration as a JSON string with six keys and reads it back from a string or from
 * an already parsed JSONObject. The key names in toJson must match those read by both fromJson and
 * fromJsonObject. Failures are logged rather than thrown.
 */
package app.monitor;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

import gps.configuration.GpsConfiguration;

public class SsmStepSerializer5 {
    public String toJson(GpsConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops further puts and is logged; the keys already written are still
        // returned as JSON.
        try {
            jsonObject.put("status", config.getStatus());
            jsonObject.put("search_time", config.getSearchTime());
            jsonObject.put("accuracy", config.getAccuracy());
            jsonObject.put("mode", config.getMode());
            jsonObject.put("location_trigger", config.getLocationTrigger());
            jsonObject.put("activity_enabled", config.isActivityEnabled());
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Malformed text, a missing key or a value of the wrong type makes the whole result fall back
     * to a default GpsConfiguration, never a partly filled one. search_time is read as a long, the
     * other four numbers as ints.
     */
    public GpsConfiguration fromJson(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            return new GpsConfiguration(
                    jSONObject.getInt("status"),
                    jSONObject.getLong("search_time"),
                    jSONObject.getInt("accuracy"),
                    jSONObject.getInt("mode"),
                    jSONObject.getInt("location_trigger"),
                    jSONObject.getBoolean("activity_enabled"));
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return new GpsConfiguration();
        }
    }

    /**
     * Same reads and fallback as fromJson, for a JSONObject the caller has already parsed.
     */
    public GpsConfiguration fromJsonObject(JSONObject jSONObject) {
        try {
            return new GpsConfiguration(
                    jSONObject.getInt("status"),
                    jSONObject.getLong("search_time"),
                    jSONObject.getInt("accuracy"),
                    jSONObject.getInt("mode"),
                    jSONObject.getInt("location_trigger"),
                    jSONObject.getBoolean("activity_enabled"));
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return new GpsConfiguration();
        }
    }
}
