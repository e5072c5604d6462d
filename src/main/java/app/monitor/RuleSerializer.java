/*
 * Converts RuleEntity to and from a flat JSON object with fixed snake_case keys and the regexps as
 * a string array. toJson returns whatever was written before any JSONException. fromJson falls
 * back to a default RuleEntity when the text fails to parse or any scalar key is missing or
 * mistyped. A single unreadable regexp entry is only logged and skipped.
 */
package app.monitor;

import java.util.ArrayList;

import logging.Log2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleSerializer {
    public String toJson(RuleEntity ruleEntity) {
        JSONObject jsonObject = new JSONObject();
        JSONArray regexps = new JSONArray();
        // The array is built outside the try, so a null regexps list throws NullPointerException
        // to the caller.
        for (String regexp : ruleEntity.getRegexps())
            regexps.put(regexp);

        try {
            // These keys must match those read in fromJson. Renaming one on either side makes
            // stored rules parse to the default.
            jsonObject.put("enabled", ruleEntity.isEnabled());
            jsonObject.put("task_type", ruleEntity.getTaskType());
            jsonObject.put("interval", ruleEntity.getInterval());
            jsonObject.put("regexps", regexps);
            jsonObject.put("monitoring_conditions", ruleEntity.getMonitoringConditions());
            jsonObject.put("volume_threshold", ruleEntity.getVolumeThreshold());
            jsonObject.put("usage_threshold_in_seconds", ruleEntity.getUsageThresholdInSeconds());
            jsonObject.put("throughput_threshold", ruleEntity.getThroughputThreshold());
            jsonObject.put("volume_enabled", ruleEntity.isVolumeEnabled());
            jsonObject.put("usage_enabled", ruleEntity.isUsageEnabled());
            jsonObject.put("throughput_enabled", ruleEntity.isThroughputEnabled());
            jsonObject.put("campaign_id", ruleEntity.getCampaignId());

        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());

        }

        // The object is returned even after a JSONException, so keys after the failing put are
        // missing.
        return jsonObject.toString();
    }

    public RuleEntity fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            ArrayList<String> regexps = new ArrayList<String>();
            // A missing "regexps" key throws here and sends the whole rule to the default.
            JSONArray jsonArray = jsonObject.getJSONArray("regexps");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // The per-entry catch drops only this element, so the list can be shorter than
                    // the JSON array.
                    regexps.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    Log2.warning("TaskEntitySerializer", e.getLocalizedMessage());
                }
            }


            // The constructor is positional, and regexps comes third, before interval. The
            // argument order must follow the constructor, not the key order in toJson.
            return new RuleEntity(
                    jsonObject.getBoolean("enabled"),
                    jsonObject.getInt("task_type"),
                    regexps,
                    jsonObject.getInt("interval"),
                    jsonObject.getInt("monitoring_conditions"),
                    jsonObject.getInt("volume_threshold"),
                    jsonObject.getInt("usage_threshold_in_seconds"),
                    jsonObject.getInt("throughput_threshold"),
                    jsonObject.getBoolean("volume_enabled"),
                    jsonObject.getBoolean("usage_enabled"),
                    jsonObject.getBoolean("throughput_enabled"),
                    jsonObject.getInt("campaign_id")
            );

        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());

        }
        // Reached only after a JSONException.
        return new RuleEntity();
    }
}
