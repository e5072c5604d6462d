/*
 * Turns a SchedulePolicyEntity into a JSON string under four keys and back again. The nested gps
 * value is handled by SsmStepSerializer5 in both directions.
 */
package app.monitor;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulePolicyEntitySerializer {
    public String serialize(SchedulePolicyEntity taskEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location_enabled", taskEntity.isLocationEnabled());
            jsonObject.put("interval", taskEntity.getInterval());
            // The gps key holds whatever SsmStepSerializer5.toJson returns. deserialize reads it
            // back with getString and passes it to fromJson.
            jsonObject.put("gps", new SsmStepSerializer5().toJson(taskEntity.getGps()));
            jsonObject.put("battery_protection_enabled", taskEntity.isBatteryProtectionEnabled());
        } catch (JSONException e) {
            // Keys put before the failure stay in place, so a partial object is still returned as
            // a string.
            Log2.warning("TaskEntitySerializer", e.getLocalizedMessage());
        }
        return jsonObject.toString();
    }

    public SchedulePolicyEntity deserialize(String str) {
        try {
            // All four keys are required. Any missing or mistyped key falls through to a default
            // SchedulePolicyEntity.
            JSONObject jSONObject = new JSONObject(str);
            return new SchedulePolicyEntity(jSONObject.getBoolean("location_enabled"), jSONObject.getInt("interval"), new SsmStepSerializer5().fromJson(jSONObject.getString("gps")), jSONObject.getBoolean("battery_protection_enabled"));
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
            // On any parse error callers get a default entity, and the return value alone does not
            // tell it apart from stored data.
            return new SchedulePolicyEntity();
        }
    }
}
