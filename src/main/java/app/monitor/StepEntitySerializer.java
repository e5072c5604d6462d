/*
 * Converts a UdpShooterTestConfig to and from a JSON string that has a fixed "step_type" and a
 * "step" object holding the fields. Nested parts are delegated to TriggerSerializer,
 * StepFilterSerializer, SsmStepSerializer5 and ParameterPairSerializer. Servers are stored as URL
 * strings and parameters as an array of serialized pairs. toJson and deserialize must agree on the
 * key names and on the RoamingMode ordinal order.
 */
package app.monitor;

import androidx.core.util.Pair;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import app.steps.StepConfig;
import app.scenario2.UdpShooterTestConfig;

/**
 * {@link StepConfig} Serializer
 */
public class StepEntitySerializer implements EntitySerializer {

    @Override
    public String serialize(StepConfig stepConfig) {
        // Only UdpShooterTestConfig is accepted; any other StepConfig causes a ClassCastException.
        return toJson((UdpShooterTestConfig) stepConfig);
    }


    public String toJson(UdpShooterTestConfig step) {
        JSONObject root = new JSONObject();
        JSONObject content = new JSONObject();

        JSONArray id_params = new JSONArray();
        JSONArray id_servers = new JSONArray();

        try {
            // The parameters must be a HashMap for this cast. Each entry becomes an object with a
            // single "parameter" key.
            for (Map.Entry<String, String> entry : ((HashMap<String, String>) step.getParameters()).entrySet()) {
                JSONObject item = new JSONObject();
                item.put("parameter", new ParameterPairSerializer().serialize(new Pair<>(entry.getKey(), entry.getValue())));
                id_params.put(item);
            }
            for (URL url : (List<URL>) step.getHosts()) {
                id_servers.put(url.toExternalForm());
            }

            // step_type is written, but deserialize never reads it.
            root.put("step_type", 14);
            // user_activity holds isLocationAllowed and wifi_mode holds isActive; deserialize
            // passes them back as the first two constructor arguments.
            content.put("user_activity", step.isLocationAllowed());
            content.put("wifi_mode", step.isActive());

            content.put("step_triggers", new TriggerSerializer().toJson(step.getTriggers()));
            content.put("step_filters", new StepFilterSerializer().toJson(step.getFilters()));
            content.put("gps", new JSONObject(new SsmStepSerializer5().toJson(step.getStepSource())));


            content.put("roaming_mode", step.getRoamingMode().ordinal());
            // campaign_id carries the sample count, and deserialize passes it back as the last
            // constructor argument.
            content.put("campaign_id", step.getSampleCount());
            content.put("mscore_parameters", id_params);
            content.put("mscore_servers", id_servers);
            // portal_url is written only when set, and deserialize reads a missing one back as a
            // null URL.
            if (step.getUrl() != null) {
                content.put("portal_url", step.getUrl().toExternalForm());
            }
            root.put("step", content);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        // This returns JSON
        return root.toString();
    }


    @Override
    public UdpShooterTestConfig deserialize(String json) {
        try {
            JSONObject root = new JSONObject(json).getJSONObject("step");

            // Entries that are not valid URLs are logged and skipped one by one, so a single bad
            // server does not fail the whole step.
            List<URL> servers = new ArrayList<>();
            JSONArray id_servers = root.getJSONArray("mscore_servers");
            for (int i = 0; i < id_servers.length(); i++) {
                try {
                    URL url = new URL(id_servers.getString(i));
                    servers.add(url);
                } catch (JSONException | MalformedURLException e) {
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                }
            }

            HashMap<String, String> params = new HashMap<>();
            JSONArray id_params = root.getJSONArray("mscore_parameters");
            for (int i = 0; i < id_params.length(); i++) {
                try {
                    JSONObject item = id_params.getJSONObject(i);
                    Pair<String, String> param = new ParameterPairSerializer().deserialize(item.getJSONObject("parameter"));
                    // Null pairs returned by the pair serializer are skipped, and a repeated key
                    // keeps its last value.
                    if (param != null) {
                        params.put(param.first, param.second);
                    }

                } catch (JSONException e) {
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                }
            }

            // A missing required key throws JSONException, which leads to null. The eighth
            // argument is always null. roaming_mode indexes RoamingMode.values() by the stored
            // ordinal, so reordering that enum changes the meaning of data already written.
            return new UdpShooterTestConfig(root.getBoolean("user_activity"), root.getBoolean("wifi_mode")
                    , new TriggerSerializer().fromJson(root.getJSONArray("step_triggers"))
                    , new StepFilterSerializer().fromJson(root.getJSONArray("step_filters"))
                    , new SsmStepSerializer5().fromJsonObject(root.getJSONObject("gps"))
                    , servers
                    , params
                    , null
                    , root.isNull("portal_url") ? null : new URL(root.getString("portal_url"))
                    , RoamingMode.values()[root.getInt("roaming_mode")]
                    , root.getInt("campaign_id"));
        } catch (JSONException | MalformedURLException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        // Reached after any JSONException or malformed portal URL, so callers must handle a null
        // result.
        return null;
    }

}
