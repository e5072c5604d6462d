/*
 * Picks a JsonConverter for an event, either from the integer event_type in a JSON object or from
 * the runtime type of a KpiEventMatcher, and returns null when neither matches.
 */
package app.monitor;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringEventFactory {
    public JsonConverter parseEvent(JSONObject json){
        try {
            // 1 selects the location converter and 2 the time-based one; any other number gives
            // null. A missing or non-integer event_type throws JSONException, which is logged and
            // also gives null.
            switch (json.getInt("event_type")) {
                case 1:
                    return new LocationEvent();
                case 2:
                    return new TimeBasedMonitoringEventSerializer();
                default:
                    return null;
            }
        } catch (JSONException e) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", e.getMessage());
        }
        return null;
    }

    public JsonConverter createEvent(final KpiEventMatcher event) {
        if (event instanceof CategoryMatcher)
            return new TimeBasedMonitoringEventSerializer();
        else if (event instanceof KpiEventExtractor)
            return new LocationEvent();
        return null;
    }
}
