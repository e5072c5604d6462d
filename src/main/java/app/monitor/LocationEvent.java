/*
 * Converts an event KPI extractor to and from a JSON object: an "event_id" code and an optional
 * "sub_events" array of codes, with StopReason mapping each code. A JSON error is logged; reading
 * then gives null, and writing gives whatever was put before the error.
 */
package app.monitor;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lifecycle.StopReason;
import logging.Log2;

/**
 * A monitored event whose KPI value is the event's own value (KpiEventExtractor, event type 1) to
 * and from JSON: the event's code and the codes of the events it keeps.
 */
public class LocationEvent implements JsonConverter {

    @Override
    public KpiEventExtractor fromJson(JSONObject json) {
        try {
            // Stays null when "sub_events" is absent, so the extractor gets null rather than an
            // empty set.
            HashSet<StopReason> subEvents = null;
            if (json.has("sub_events")) {
                subEvents = new HashSet<>();
                JSONArray array = json.getJSONArray("sub_events");
                for (int i = 0; i < array.length(); i++) {
                    subEvents.add(StopReason.fromId(array.getInt(i)));
                }
            }
            StopReason event = StopReason.fromId(json.getInt("event_id"));
            // An "event_id" that StopReason.fromId maps to null gives null, not an extractor.
            return event != null ? new KpiEventExtractor(event, subEvents) : null;
        } catch (JSONException e) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", e.getMessage());
        }
        return null;
    }

    @Override
    public JSONObject toJson(KpiEventMatcher event) {
        JSONObject json = new JSONObject();
        try {
            json.put("event_id", event.getProvider().getCode());
            // Written only when set, so null sub-events come back as a missing key.
            if (event.getEventTypes() != null) {
                JSONArray array = new JSONArray();
                for (Object subEvent : event.getEventTypes()) {
                    // Each event type must be a StopReason; any other type throws
                    // ClassCastException, which is not caught.
                    array.put(((StopReason) subEvent).getCode());
                }
                json.put("sub_events", array);
            }
        } catch (JSONException e) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", e.getMessage());
        }
        return json;
    }
}
