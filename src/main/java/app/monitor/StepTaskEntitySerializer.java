/*
 * Converts a StepEntity to and from a JSON string. The GPS settings are nested as an object, and
 * the events configuration is stored as EventsConfigurationSerializer produces it. serialize and
 * deserialize use the same keys, with the collect mode stored as its enum ordinal.
 */
package app.monitor;

import data.aggregation.AggregationMode;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
public class StepTaskEntitySerializer {
    public String serialize(StepEntity taskEntity) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the returned string may lack every key after the
        // failing put.
        try {
            jsonObject.put("enabled", taskEntity.isEnabled());
            jsonObject.put("alarm_type", taskEntity.getAlarmType());
            jsonObject.put("campaign_id", taskEntity.getCampaignId());
            jsonObject.put("collect_mode", taskEntity.getCollectMode().ordinal());
            jsonObject.put("interval", taskEntity.getInterval());
            jsonObject.put("GPS", new JSONObject(new SsmStepSerializer5().toJson(taskEntity.getGps())));
            jsonObject.put("events_configuration", new EventsConfigurationSerializer().toJson(taskEntity.getEventsConfiguration()));
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        return jsonObject.toString();
    }

    public StepEntity deserialize(String taskString) {
        try {
            JSONObject jsonObject = new JSONObject(taskString);
            // The ordinal indexes AggregationMode.values(), so collect_mode 1 maps to the second
            // constant. An out-of-range value throws ArrayIndexOutOfBoundsException, which the
            // JSONException catch does not handle.
            return new StepEntity(jsonObject.getBoolean("enabled"), jsonObject.getInt("alarm_type"), new SsmStepSerializer5().fromJsonObject(jsonObject.getJSONObject("GPS")), jsonObject.getInt("interval"), jsonObject.getInt("campaign_id"), AggregationMode.values()[jsonObject.getInt("collect_mode")], new EventsConfigurationSerializer().fromJson(jsonObject.getJSONArray("events_configuration")));
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
            // Malformed input yields a default StepEntity rather than null.
            return new StepEntity();
        }
    }
}
