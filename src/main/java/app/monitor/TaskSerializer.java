/*
 * toJson writes each TaskPayload field under a fixed key, with the portal URL in external form and
 * nested transitions serialized by TransitionSerializer. fromJson reverses this and treats
 * transitions as optional. Both directions log a JSONException and continue. toJson then returns a
 * partial object, and fromJson returns a default payload.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import measurement.NodeRole;

/**
 * Converts TaskPayload to and from JSON. Enum fields are stored as ordinals, so reordering NodeRole
 * or RoamingMode changes how stored data is read back.
 */
public class TaskSerializer {
    public String toJson(TaskPayload taskEntity) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("enabled", taskEntity.isEnabled());
            jsonObject.put("interval", taskEntity.getInterval());
            jsonObject.put("folder", taskEntity.getFolder());
            // A null portal URL throws NullPointerException, which the JSONException catch does
            // not handle.
            jsonObject.put("portal_url", taskEntity.getPortalUrl().toExternalForm());
            // This raw value is replaced by the serialized array at the end of the try. It stays
            // only if a JSONException stops the block first.
            jsonObject.put("transitions", taskEntity.getTransitions());
            jsonObject.put("version", taskEntity.getVersion());
            jsonObject.put("scenario_id", taskEntity.getScenarioId());
            jsonObject.put("log_level", taskEntity.getLogLevel());
            jsonObject.put("license_active", taskEntity.isLicenseActive());
            jsonObject.put("force_http", taskEntity.isForceHttp());
            jsonObject.put("wifi_only", taskEntity.isWifiOnly());
            jsonObject.put("group_id", taskEntity.getGroupId());
            // The ordinal is read back through NodeRole.values(), so the two must refer to the
            // same enum order.
            jsonObject.put("cluster_status", taskEntity.getClusterStatus().ordinal());
            jsonObject.put("default_configuration_version", taskEntity.getDefaultConfigurationVersion());
            jsonObject.put("roaming_mode", taskEntity.getRoamingMode().ordinal());


            JSONArray transitionsJson = new JSONArray();
            // The unchecked cast assumes the transitions are ConfigTransition instances. A new
            // TransitionSerializer is created for each element.
            for (ConfigTransition transition : (List<ConfigTransition>) taskEntity.getTransitions()) {
                transitionsJson.put(new TransitionSerializer().toJson(transition));
            }
            jsonObject.put("transitions", transitionsJson);

        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }

        // After a JSONException the partial object is still returned.
        return jsonObject.toString();
    }

    /**
     * A missing or non-array "transitions" gives an empty list. A missing key, wrong type or bad
     * URL returns a default TaskPayload. An ordinal outside its enum's range raises
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public TaskPayload fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            List<ConfigTransition> transitions = new ArrayList<ConfigTransition>();
            if (jsonObject.has("transitions")) {
                Object transitionArray = jsonObject.get("transitions");
                if (transitionArray instanceof JSONArray) {
                    JSONArray transitionsJson = (JSONArray) transitionArray;
                    for (int i = 0; i < transitionsJson.length(); i++) {
                        // A non-object element throws JSONException, which discards the whole
                        // payload in favour of the default.
                        JSONObject tranJson = transitionsJson.getJSONObject(i);
                        transitions.add(new TransitionSerializer().fromJson(tranJson));
                    }
                }
            }

            return new TaskPayload(
                    jsonObject.getBoolean("enabled"),
                    jsonObject.getInt("interval"),
                    jsonObject.getString("folder"),
                    new URL(jsonObject.getString("portal_url")),
                    transitions,
                    jsonObject.getInt("version"),
                    jsonObject.getInt("scenario_id"),
                    jsonObject.getInt("log_level"),
                    jsonObject.getBoolean("license_active"),
                    jsonObject.getBoolean("force_http"),
                    jsonObject.getBoolean("wifi_only"),
                    jsonObject.getInt("group_id"),
                    NodeRole.values()[jsonObject.getInt("cluster_status")],
                    jsonObject.getInt("default_configuration_version"),
                    RoamingMode.values()[jsonObject.getInt("roaming_mode")]
            );

        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());

        } catch (MalformedURLException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());

        }
        return new TaskPayload();
    }
}
