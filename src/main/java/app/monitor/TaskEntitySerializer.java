package app.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import gps.configuration.GpsConfiguration;
import logging.Log2;

/**
 * Converts a TaskEntity to and from a JSON string with the keys enabled, alarm_type, interval, GPS
 * and events_configuration. Both directions must use the same key names.
 */
public class TaskEntitySerializer {
    public String serialize(TaskEntity taskEntity){
        JSONObject jsonObject=new JSONObject();
        // A JSONException is logged, not thrown. The keys put before the failure still appear in
        // the returned string, so the output can be partial.
        try {
            jsonObject.put("enabled",taskEntity.isEnabled());
            jsonObject.put("alarm_type",taskEntity.getAlarmType());
            jsonObject.put("interval",taskEntity.getInterval());
            GpsSerializer gpsSerializer=new GpsSerializer();
            String gps=gpsSerializer.toJson(taskEntity.getGpsConfiguration());
            // The GPS serializer returns a string. It is parsed back here so it nests as a JSON
            // object rather than a quoted string.
            jsonObject.put("GPS",new JSONObject(gps));
            EventsConfigSerializer eventsSerializer=new EventsConfigSerializer();
            JSONArray events=eventsSerializer.serialize(taskEntity.getEvents());
            jsonObject.put("events_configuration",events);
        }catch (JSONException exp){
            Log2.warning("TaskEntitySerializer",exp.getMessage());
        }
        return jsonObject.toString();

    }

    public TaskEntity deserialize(String serializedTask){
        // Every key is required. If any key is missing or has the wrong type, the whole parse
        // falls back to a default TaskEntity.
        try{
            JSONObject jsonObject=new JSONObject(serializedTask);
            boolean isEnabled=jsonObject.getBoolean("enabled");
            int alarmType=jsonObject.getInt("alarm_type");
            int interval=jsonObject.getInt("interval");
            GpsSerializer serializer=new GpsSerializer();
            GpsConfiguration gpsConfiguration=serializer.fromJsonObject(jsonObject.getJSONObject("GPS"));
            EventsConfigSerializer eventsSerializer=new EventsConfigSerializer();
            Set<EventConfiguration> eventConfigurations=eventsSerializer.deserialize(jsonObject.getJSONArray("events_configuration"));
            return new TaskEntity(isEnabled,alarmType,gpsConfiguration,interval,eventConfigurations);
        }catch (JSONException exp){
            Log2.warning("TaskEntitySerializer",exp.getMessage());
        }
        return new TaskEntity();


    }
}
