package app.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import gps.configuration.GpsConfiguration;
import logging.Log2;

/**
 * Converts a FullTaskEntity to and from a JSON string with the keys enabled, alarm_type, interval, GPS
 * and events_configuration. Both directions must use the same key names.
 */
public class TaskEntitySerializer {
    public String serialize(FullTaskEntity taskEntity){
        JSONObject jsonObject=new JSONObject();
        // A JSONException is logged, not thrown. The keys put before the failure still appear in
        // the returned string, so the output can be partial.
        try {
            jsonObject.put("enabled",taskEntity.isEnabled());
            jsonObject.put("alarm_type",taskEntity.getAlarmType());
            jsonObject.put("interval",taskEntity.getInterval());
            SsmStepSerializer5 gpsSerializer=new SsmStepSerializer5();
            String gps=gpsSerializer.toJson(taskEntity.getGpsConfiguration());
            // The GPS serializer returns a string. It is parsed back here so it nests as a JSON
            // object rather than a quoted string.
            jsonObject.put("GPS",new JSONObject(gps));
            EventsConfigurationSerializer eventsSerializer=new EventsConfigurationSerializer();
            JSONArray events=eventsSerializer.toJson(taskEntity.getEvents());
            jsonObject.put("events_configuration",events);
        }catch (JSONException exp){
            Log2.warning("TaskEntitySerializer",exp.getMessage());
        }
        return jsonObject.toString();

    }

    public FullTaskEntity deserialize(String serializedTask){
        // Every key is required. If any key is missing or has the wrong type, the whole parse
        // falls back to a default FullTaskEntity.
        try{
            JSONObject jsonObject=new JSONObject(serializedTask);
            boolean isEnabled=jsonObject.getBoolean("enabled");
            int alarmType=jsonObject.getInt("alarm_type");
            int interval=jsonObject.getInt("interval");
            SsmStepSerializer5 serializer=new SsmStepSerializer5();
            GpsConfiguration gpsConfiguration=serializer.fromJsonObject(jsonObject.getJSONObject("GPS"));
            EventsConfigurationSerializer eventsSerializer=new EventsConfigurationSerializer();
            HashMap eventConfigurations=eventsSerializer.fromJson(jsonObject.getJSONArray("events_configuration"));
            return new FullTaskEntity(isEnabled,alarmType,gpsConfiguration,interval,eventConfigurations);
        }catch (JSONException exp){
            Log2.warning("TaskEntitySerializer",exp.getMessage());
        }
        return new FullTaskEntity();


    }
}
