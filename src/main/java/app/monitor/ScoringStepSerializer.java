/*
 * Converts a ScoringTestConfig to and from a JSON string shaped as {"step_type":7,"step":{...}},
 * handing triggers, filters, the gps source and each parameter pair to their own serializers. Key
 * names differ from the getters: user_activity holds isLocationAllowed, wifi_mode isActive,
 * campaign_id getSampleCount and mscore_module getPort, and deserialize passes each back into the
 * matching constructor position. Both directions log JSON errors instead of throwing them.
 */
package app.monitor;

import androidx.core.util.Pair;

import app.scenario2.ScoringTestConfig;
import app.steps.StepConfig;
import logging.Log2;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoringStepSerializer implements EntitySerializer {
    @Override
    public String serialize(StepConfig stepConfig) {
        // Any StepConfig that is not a ScoringTestConfig fails here with ClassCastException.
        return serialize((ScoringTestConfig) stepConfig);
    }

    public String serialize(ScoringTestConfig scoringTestConfig) {
        JSONObject root = new JSONObject();
        JSONObject step = new JSONObject();
        JSONArray servers = new JSONArray();
        JSONArray parameters = new JSONArray();
        try {
            // Each map entry becomes {"parameter": ...}, with key and value cast to String.
            for (Map.Entry entry : (Set<Map.Entry>) scoringTestConfig.getParameters().entrySet()) {
                JSONObject item = new JSONObject();
                item.put("parameter", new ParameterPairSerializer().serialize(new Pair((String) entry.getKey(), (String) entry.getValue())));
                parameters.put(item);
            }
            for (URL host : (List<URL>) scoringTestConfig.getHosts()) {
                servers.put(host.toExternalForm());
            }
            root.put("step_type", 7);
            step.put("user_activity", scoringTestConfig.isLocationAllowed());
            step.put("wifi_mode", scoringTestConfig.isActive());
            step.put("step_triggers", new TriggerSerializer().toJson(scoringTestConfig.getTriggers()));
            step.put("step_filters", new StepFilterSerializer().toJson(scoringTestConfig.getFilters()));
            step.put("gps", new JSONObject(new SsmStepSerializer5().toJson(scoringTestConfig.getStepSource())));
            // Stored as the enum ordinal, so reading it back depends on RoamingMode keeping its
            // constant order.
            step.put("roaming_mode", scoringTestConfig.getRoamingMode().ordinal());
            step.put("campaign_id", scoringTestConfig.getSampleCount());
            step.put("mscore_parameters", parameters);
            step.put("mscore_servers", servers);
            step.put("mscore_module", scoringTestConfig.getPort());
            if (scoringTestConfig.getUrl() != null) {
                step.put("portal_url", scoringTestConfig.getUrl().toExternalForm());
            }
            // The step object is attached last, so a JSONException above leaves it out: a failure
            // in the parameter loop yields "{}", and one after step_type yields {"step_type":7}.
            root.put("step", step);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return root.toString();
    }

    @Override
    public ScoringTestConfig deserialize(String str) {
        try {
            JSONObject step = new JSONObject(str).getJSONObject("step");
            ArrayList servers = new ArrayList();
            JSONArray serverArray = step.getJSONArray("mscore_servers");
            for (int i = 0; i < serverArray.length(); i++) {
                try {
                    servers.add(new URL(serverArray.getString(i)));
                } catch (JSONException e) {
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                } catch (MalformedURLException e2) {
                    Log2.warning("SsmStepEntitySerializer", e2.getLocalizedMessage());
                }
            }
            HashMap parameters = new HashMap();
            JSONArray parameterArray = step.getJSONArray("mscore_parameters");
            for (int i2 = 0; i2 < parameterArray.length(); i2++) {
                try {
                    Pair pair = new ParameterPairSerializer().deserialize(parameterArray.getJSONObject(i2).getJSONObject("parameter"));
                    if (pair != null) {
                        parameters.put((String) pair.first, (String) pair.second);
                    }
                } catch (JSONException e3) {
                    Log2.warning("SsmStepEntitySerializer", e3.getLocalizedMessage());
                }
            }
            // The portal URL is only written when present
            URL portalUrl = step.isNull("portal_url") ? null : new URL(step.getString("portal_url"));
            // Missing required keys throw JSONException and give null; a roaming_mode outside
            // values() throws ArrayIndexOutOfBoundsException, which neither catch handles.
            return new ScoringTestConfig(step.getBoolean("user_activity"), step.getBoolean("wifi_mode"), new TriggerSerializer().fromJson(step.getJSONArray("step_triggers")), new StepFilterSerializer().fromJson(step.getJSONArray("step_filters")), new SsmStepSerializer5().fromJsonObject(step.getJSONObject("gps")), servers, parameters, step.getInt("mscore_module"), portalUrl, RoamingMode.values()[step.getInt("roaming_mode")], step.getInt("campaign_id"));
        } catch (JSONException e4) {
            Log2.warning("SsmStepEntitySerializer", e4.getMessage());
            return null;
        } catch (MalformedURLException e5) {
            Log2.warning("SsmStepEntitySerializer", e5.getMessage());
            return null;
        }
    }
}
