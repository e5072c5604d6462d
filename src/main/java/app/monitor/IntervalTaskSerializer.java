package app.monitor;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

/**
 * The debug log upload (entity 2) to and from JSON. Without a URL the key is left out.
 */
public class IntervalTaskSerializer {
    public String serialize(IntervalTaskEntity entity) {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", entity.isEnabled());
            json.put("interval", entity.getInterval());
            json.put("log_level", entity.getLogLevel());
            if (entity.getLogUrl() != null) {
                json.put("log_url", entity.getLogUrl().toExternalForm());
            }
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        return json.toString();
    }

    /**
     * Malformed JSON, a missing key or a bad URL gives a default, disabled task.
     */
    public IntervalTaskEntity deserialize(String content) {
        try {
            JSONObject json = new JSONObject(content);
            return new IntervalTaskEntity(json.getBoolean("enabled"), json.getInt("interval"), json.getInt("log_level"),
                    json.has("log_url") ? new URL(json.getString("log_url")) : null);
        } catch (JSONException | MalformedURLException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
            return new IntervalTaskEntity();
        }
    }
}
