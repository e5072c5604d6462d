package app.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.steps.StepTriggerConfig;
import lifecycle.StopReason;

/**
 * A step's or scenario's triggers (the event that starts it and how long it waits for it) to and
 * from JSON. A trigger whose event code is unknown is dropped.
 */
public class TriggerSerializer {
    public JSONArray toJson(List triggers) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object item : triggers) {
            StepTriggerConfig trigger = (StepTriggerConfig) item;
            array.put(new JSONObject()
                    .put("event_id", trigger.getEvent().getCode())
                    .put("timeout", trigger.getTimeout())
                    .put("time_unit", trigger.getTimeUnit().name()));
        }
        return array;
    }

    public List fromJson(JSONArray array) throws JSONException {
        List triggers = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            StopReason event = StopReason.fromId(json.getInt("event_id"));
            if (event != null) {
                triggers.add(new StepTriggerConfig(event, json.getLong("timeout"), TimeUnit.valueOf(json.getString("time_unit"))));
            }
        }
        return triggers;
    }
}
