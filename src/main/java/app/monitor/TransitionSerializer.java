/*
 * toJson writes the transition's id and an array of filter objects keyed url, items, label and
 * flag, and fromJson reads those same keys back into RequestInfo objects and a new
 * ConfigTransition, so a key renamed in one method must be renamed in the other.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A configuration transition (its id and its filters) to and from JSON.
 */
public class TransitionSerializer {
    public JSONObject toJson(ConfigTransition transition) throws JSONException {
        JSONArray filters = new JSONArray();
        for (RequestInfo filter : transition.getFilters()) {
            JSONObject json = new JSONObject();
            json.put("url", filter.getUrl());
            // The filter's items become a nested JSON array, which fromJson reads back item by
            // item as strings.
            json.put("items", new JSONArray(filter.getItems()));
            json.put("label", filter.getLabel());
            json.put("flag", filter.isFlagged());
            filters.put(json);
        }
        JSONObject json = new JSONObject();
        json.put("id", transition.getId());
        json.put("filters", filters);
        return json;
    }

    public ConfigTransition fromJson(JSONObject json) throws JSONException {
        JSONArray filters = json.getJSONArray("filters");
        List<RequestInfo> list = new ArrayList<RequestInfo>();
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.getJSONObject(i);
            JSONArray items = filter.getJSONArray("items");
            LinkedList<String> values = new LinkedList<String>();
            for (int j = 0; j < items.length(); j++) {
                values.add(items.getString(j));
            }
            // org.json's put drops a key whose value is null, so a null url or label is left out
            // and optString's null default restores it; a missing items, flag or id makes the get
            // calls throw JSONException.
            list.add(new RequestInfo(filter.optString("url", null), values, filter.optString("label", null), filter.getBoolean("flag")));
        }
        return new ConfigTransition(json.getInt("id"), list);
    }
}
