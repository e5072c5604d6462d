/*
 * Converts a PostProcessingTask to and from a JSON object with enabled and interval keys.
 */
package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

public class PostProcessingTaskSerializer {
    public PostProcessingTask deserialize(String content) {
        try {
            // Malformed text, a missing key or an unreadable value all throw JSONException here,
            // so deserialize never returns null. For example, content with only enabled set to
            // true lacks interval and yields a disabled task with interval -1.
            JSONObject json = new JSONObject(content);
            return new PostProcessingTask(json.getBoolean("enabled"), json.getInt("interval"));
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
            return new PostProcessingTask();
        }
    }

    public String serialize(PostProcessingTask postProcessingTask) {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", postProcessingTask.isEnabled());
            json.put("interval", postProcessingTask.getInterval());
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }
        return json.toString();
    }
}
