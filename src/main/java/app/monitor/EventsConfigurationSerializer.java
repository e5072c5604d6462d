package app.monitor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events a time-based monitoring task follows (event -> its matcher) to and from JSON, each
 * matcher through the converter MonitoringEventFactory gives for it, tagged with its event type
 * (1 the event's own value, 2 grouped in categories). An entry no converter reads is left out.
 */
public class EventsConfigurationSerializer {
    public JSONArray toJson(HashMap events) throws JSONException {
        JSONArray array = new JSONArray();
        MonitoringEventFactory factory = new MonitoringEventFactory();
        for (Object value : events.values()) {
            KpiEventMatcher matcher = (KpiEventMatcher) value;
            JsonConverter converter = factory.createEvent(matcher);
            if (converter != null) {
                JSONObject json = converter.toJson(matcher);
                json.put("event_type", matcher instanceof CategoryMatcher ? 2 : 1);
                array.put(json);
            }
        }
        return array;
    }

    public HashMap fromJson(JSONArray array) throws JSONException {
        HashMap events = new HashMap();
        MonitoringEventFactory factory = new MonitoringEventFactory();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            JsonConverter converter = factory.parseEvent(json);
            KpiEventMatcher matcher = converter != null ? converter.fromJson(json) : null;
            if (matcher != null) {
                events.put(matcher.getProvider(), matcher);
            }
        }
        return events;
    }
}
