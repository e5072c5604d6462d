/*
 * Converts a time-based monitoring task to and from a JSON string. Both methods must use the same
 * key names, and both store the collect mode as its enum ordinal.
 */
package app.monitor;

import logging.Log2;
import data.aggregation.AggregationMode;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeBasedMonitoringTaskSerializer
{
    public String serialize(TimeBasedMonitoringTask taskEntity)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("enabled", taskEntity.isEnabled());
            object.put("alarm_type", taskEntity.getTaskId());
            object.put("campaign_id", taskEntity.getAttempts());
            object.put("collect_mode", taskEntity.getMode().ordinal());
            object.put("interval", taskEntity.getLimit());
            // The GPS serializer returns text, which is parsed so that GPS nests as a JSON object,
            // the form deserialize reads with getJSONObject.
            object.put("GPS", new JSONObject(new SsmStepSerializer5().toJson(taskEntity.getRequestType())));
            object.put("events_configuration", new EventsConfigurationSerializer().toJson(taskEntity.getParams()));
        }
        catch (JSONException e)
        {
            // On a JSON error the fields put so far are still returned.
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        return object.toString();
    }

    public TimeBasedMonitoringTask deserialize(String value)
    {
        try
        {
            JSONObject object = new JSONObject(value);
            // collect_mode is read back by ordinal, so reordering AggregationMode changes its
            // meaning. An out-of-range number throws outside the JSONException catch.
            return new TimeBasedMonitoringTask(
                    object.getBoolean("enabled"),
                    object.getInt("alarm_type"),
                    new SsmStepSerializer5().fromJsonObject(object.getJSONObject("GPS")),
                    object.getInt("interval"),
                    object.getInt("campaign_id"),
                    AggregationMode.values()[object.getInt("collect_mode")],
                    new EventsConfigurationSerializer().fromJson(object.getJSONArray("events_configuration"))
            );
        }
        catch (JSONException e)
        {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        // Any JSON error yields a default task.
        return new TimeBasedMonitoringTask();
    }
}
