/*
 * Converts a spooler task entity to and from a flat JSON string with fixed key names, so both
 * methods must agree on keys and value types. Failures are logged rather than thrown. serialize
 * returns whatever keys were written before the failure, and deserialize returns a default
 * TaskEntity.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class SpoolerTaskEntitySerializer {
    public String serialize(TaskEntity taskEntity) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("enabled", taskEntity.isEnabled());
            jsonObject.put("interval", taskEntity.getInterval());
            jsonObject.put("expiration", taskEntity.getExpiration());
            jsonObject.put("absolutemaxsize", taskEntity.getAbsoluteMaxSize());
            jsonObject.put("relativemaxsize", taskEntity.getRelativeMaxSize());
            jsonObject.put("wifimode_enabled", taskEntity.isWifiModeEnabled());
            jsonObject.put("wifimode_sizelimit", taskEntity.getWifiModeSizeLimit());
            jsonObject.put("wifimode_timelimit", taskEntity.getWifiModeTimeLimit());
            // The roaming mode is stored by its enum position, so reordering RoamingMode changes
            // what already stored strings mean.
            jsonObject.put("roaming_mode", taskEntity.getRoamingMode().ordinal());
            jsonObject.put("group_id", taskEntity.getGroupId());
        } catch (JSONException exception) {
            Log2.warning("TaskEntitySerializer", exception.getMessage());
        }

        return jsonObject.toString();
    }

    public TaskEntity deserialize(String jsonString) {
        try {
            // Malformed JSON, a missing key or a value of the wrong type raises JSONException,
            // which sends control to the default entity below.
            JSONObject jsonObject = new JSONObject(jsonString);
            return new TaskEntity(
                jsonObject.getBoolean("enabled"),
                jsonObject.getInt("interval"),
                jsonObject.getInt("expiration"),
                jsonObject.getInt("absolutemaxsize"),
                jsonObject.getInt("relativemaxsize"),
                jsonObject.getBoolean("wifimode_enabled"),
                jsonObject.getInt("wifimode_sizelimit"),
                jsonObject.getInt("wifimode_timelimit"),
                RoamingMode.values()[jsonObject.getInt("roaming_mode")],
                Integer.valueOf(jsonObject.getInt("group_id")));
        } catch (JSONException exception) {
            Log2.warning("TaskEntitySerializer", exception.getMessage());
            return new TaskEntity();
        }
    }
}
