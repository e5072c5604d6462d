package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

/**
 * A scenario's random timer (whether it runs and its tests per week) to and from JSON.
 */
public class SsmStepSerializer4 {
    public JSONObject toJson(RetryPolicy timer) throws JSONException {
        return new JSONObject().put("enabled", timer.isEnabled()).put("tests_per_week", timer.getRetryCount());
    }

    /**
     * A missing key gives a default, disabled timer.
     */
    public RetryPolicy fromJson(JSONObject json) {
        try {
            return new RetryPolicy(json.getBoolean("enabled"), json.getInt("tests_per_week"));
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return new RetryPolicy();
        }
    }
}
