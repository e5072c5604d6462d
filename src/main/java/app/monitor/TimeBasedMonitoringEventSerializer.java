/*
 * Converts CategoryMatcher events to and from JSON. An event object holds event_id, sub_events and
 * group_list. Each group object holds detail_id, detail_label and detail_values. A JSONException
 * is only logged: fromJson then returns null, and serializing returns whatever keys were written
 * before the failure.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lifecycle.StopReason;
import vallelix.NetworkTypeGroup;
import logging.Log2;

public class TimeBasedMonitoringEventSerializer implements JsonConverter {

    @Override
    public JSONObject toJson(KpiEventMatcher timeBasedMonitoringEvent) {
        // A KpiEventMatcher that is not a CategoryMatcher throws ClassCastException.
        return serializeEvent((CategoryMatcher) timeBasedMonitoringEvent);
    }

    @Override
    public CategoryMatcher fromJson(JSONObject e) {

        try {
            // A missing or non-numeric event_id throws JSONException, so the method returns null.
            StopReason monitoringEventType = StopReason.fromId(e.getInt("event_id"));
            // The event is stored by its code (StopReason.getCode); an unknown code gives null.
            if (monitoringEventType != null) {

                HashSet<StopReason> subEvents = new HashSet<>();
                ArrayList<NetworkTypeGroup> groups = new ArrayList<>();

                // Both arrays are required, because getJSONArray throws JSONException for a
                // missing key, which makes fromJson return null.
                JSONArray subEventsJsonList = e.getJSONArray("sub_events");
                JSONArray groupJsonList = e.getJSONArray("group_list");

                if (subEventsJsonList != null) {
                    for (int i = 0; i < subEventsJsonList.length(); i++) {
                        // An unknown code adds the null that fromId returns. The HashSet drops
                        // repeats, so codes [3, 3] give one entry.
                        subEvents.add(StopReason.fromId(subEventsJsonList.getInt(i)));
                    }
                }
                if (groupJsonList != null) {
                    for (int i = 0; i < groupJsonList.length(); i++) {
                        // A group that fails to parse is added as null.
                        groups.add(deserializeGroup(groupJsonList.getJSONObject(i)));
                    }
                }

                return new CategoryMatcher(monitoringEventType, subEvents, groups);
            }
        } catch (JSONException jsonException) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", jsonException.getMessage());
        }
        return null;
    }

    public JSONObject serializeEvent(CategoryMatcher timeBasedMonitoringEvent) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Writes the provider's code, which fromJson turns back into a StopReason with fromId.
            jsonObject.put("event_id", timeBasedMonitoringEvent.getProvider().getCode());
            JSONArray subEventJsonList = new JSONArray();
            // A null sub-event set still writes an empty array, so fromJson finds the key.
            if (timeBasedMonitoringEvent.getEventTypes() != null) {
                for (Object subEvent : timeBasedMonitoringEvent.getEventTypes()) {
                    subEventJsonList.put(((StopReason) subEvent).getCode());
                }
            }
            jsonObject.put("sub_events", subEventJsonList);
            JSONArray groupJsonList = new JSONArray();
            // Groups are written in list order, each through serializeGroup.
            for (Object group : timeBasedMonitoringEvent.getCategories()) {
                groupJsonList.put(serializeGroup((NetworkTypeGroup) group));
            }
            jsonObject.put("group_list", groupJsonList);

        } catch (JSONException jsonException) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", jsonException.getMessage());
        }
        return jsonObject;
    }

    private JSONObject serializeGroup(NetworkTypeGroup eventGroup) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detail_id", eventGroup.getId());
            jsonObject.put("detail_label", eventGroup.getLabel());
            JSONArray jsonValueArray = new JSONArray();
            // Writes each event id in order under detail_values.
            for (int value : eventGroup.getEventIds()) {
                jsonValueArray.put(value);
            }
            jsonObject.put("detail_values", jsonValueArray);
        } catch (JSONException jsonException) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", jsonException.getMessage());
        }
        return jsonObject;
    }

    private NetworkTypeGroup deserializeGroup(JSONObject e) {

        try {
            JSONArray jsonArray = e.getJSONArray("detail_values");
            if (jsonArray != null) {
                List<Integer> values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.getInt(i));
                }
                // A missing detail_id or detail_label throws JSONException, so the method returns
                // null.
                return new NetworkTypeGroup(e.getInt("detail_id"), e.getString("detail_label"), values);
            }
        } catch (JSONException jsonException) {
            Log2.warning("TimeBasedMonitoringEventEntitySerializer", jsonException.getMessage());
        }
        return null;
    }
}
