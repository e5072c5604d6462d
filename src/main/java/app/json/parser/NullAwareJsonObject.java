/*
 * A re-parsed JSONObject copy whose optString returns null wherever the base method's result is
 * the text "null". A missing key still gives the fallback, which is an empty string in the
 * one-argument form.
 */
package app.json.parser;

import org.json.JSONException;
import org.json.JSONObject;

class NullAwareJsonObject extends JSONObject {
    public NullAwareJsonObject(JSONObject _copyfrom) throws JSONException {
        super(_copyfrom.toString());
    }

    @Override
    public String optString(String key) {
        return this.optString(key, "");
    }

    @Override
    public String optString(String key, String fallback) {
        String value = super.optString(key, fallback);
        if (value != null && value.equals("null")) {
            value = null;
        }
        return value;
    }
}
