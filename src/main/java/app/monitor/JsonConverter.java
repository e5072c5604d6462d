/*
 * Converts KpiEventMatcher objects to and from JSONObject form.
 */
package app.monitor;

import org.json.JSONObject;

public interface JsonConverter {

    KpiEventMatcher fromJson(JSONObject object);

    JSONObject toJson(KpiEventMatcher obj);
}
