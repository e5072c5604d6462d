/*
 * Converts lists of RequestInfo filters to and from JSON arrays, each filter an object with type,
 * values, operator and reverse_filter keys. Both directions use the same four keys. JSON errors
 * are logged under the same tag instead of being thrown.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

/**
 * Adapter used to convert {@link RequestInfo} to/from JSON
 */
public class StepFilterSerializer {

    public List fromJson(JSONArray jsonArray) {
        // A null array gives an empty list, never null.
        List out = new ArrayList();

        if (jsonArray != null) {
            // The try wraps the whole loop, so one malformed entry ends parsing, and the entries
            // read before it are still returned.
            try {
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject stepFilterEntity = jsonArray.getJSONObject(x);
                    // A missing "values" key throws JSONException and ends the loop as described
                    // above, as does a missing "type".
                    JSONArray valuesJsonArray = stepFilterEntity.getJSONArray("values");
                    LinkedList<String> values = new LinkedList<>();
                    if (valuesJsonArray != null) {
                        for (int y = 0; y < valuesJsonArray.length(); y++) {
                            values.add(String.valueOf(valuesJsonArray.getString(y)));
                        }
                    }

                    RequestInfo info = new RequestInfo(
                            stepFilterEntity.getString("type"), // can't be null
                            values,
                            stepFilterEntity.optString("operator", null),
                            stepFilterEntity.optBoolean("reverse_filter", false)
                    );
                    out.add(info);
                }
            } catch (JSONException e) {
                Log2.warning("SsmStepEntitySerializer", e.getMessage());
            }
        }
        return out;
    }

    public JSONArray toJson(List param) {
        // JSON array to store filters
        JSONArray filtersJsonArray = new JSONArray();

        for (Iterator<RequestInfo> i = param.iterator(); i.hasNext(); ) {
            RequestInfo filter = i.next();
            // Each filter has its own try, so a failing filter is logged and skipped while the
            // rest are still written.
            try {
                // JSON object to store a filter
                JSONObject filterJson = new JSONObject();
                filterJson.put("type", filter.getUrl());

                // Filter values
                JSONArray filterValues = new JSONArray();
                Iterator<String> valuesIterator = filter.getItems().iterator();

                while (valuesIterator.hasNext()) {
                    filterValues.put(valuesIterator.next());
                }

                filterJson.put("values", filterValues);

                // Filter operator
                filterJson.put("operator", filter.getLabel());

                // Reverse filter
                filterJson.put("reverse_filter", filter.isFlagged());

                // Adding the filter to the list
                filtersJsonArray.put(filterJson);
            } catch (JSONException e) {
                Log2.warning("SsmStepEntitySerializer", e.getMessage());
            }
        }
        return filtersJsonArray;
    }
}
