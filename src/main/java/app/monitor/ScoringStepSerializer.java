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
        // Any StepConfig that is not a ScoringTestConfig makes this cast throw ClassCastException.
        return serialize((ScoringTestConfig) stepConfig);
    }

    public String serialize(ScoringTestConfig scoringTestConfig) {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        JSONArray jSONArray2 = new JSONArray();
        try {
            // Each parameter is wrapped as {"parameter": ...}, the shape deserialize unwraps with
            // getJSONObject("parameter"). Keys and values must be Strings.
            for (Map.Entry next : (Set<Map.Entry>) scoringTestConfig.getParameters().entrySet()) {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("parameter", new ParameterPairSerializer().serialize(new Pair((String) next.getKey(), (String) next.getValue())));
                jSONArray2.put(jSONObject3);
            }
            for (URL externalForm : (List<URL>) scoringTestConfig.getHosts()) {
                jSONArray.put(externalForm.toExternalForm());
            }
            jSONObject.put("step_type", 7);
            // These keys are read back in deserialize and passed to the constructor by position,
            // so a key and its getter must change together on both sides.
            jSONObject2.put("user_activity", scoringTestConfig.isLocationAllowed());
            jSONObject2.put("wifi_mode", scoringTestConfig.isActive());
            jSONObject2.put("step_triggers", new TriggerSerializer().toJson(scoringTestConfig.getTriggers()));
            jSONObject2.put("step_filters", new StepFilterSerializer().toJson(scoringTestConfig.getFilters()));
            jSONObject2.put("gps", new JSONObject(new SsmStepSerializer5().toJson(scoringTestConfig.getStepSource())));
            // Stored as an ordinal and read back through RoamingMode.values(), so reordering the
            // enum constants changes the meaning of data already stored.
            jSONObject2.put("roaming_mode", scoringTestConfig.getRoamingMode().ordinal());
            jSONObject2.put("campaign_id", scoringTestConfig.getSampleCount());
            jSONObject2.put("mscore_parameters", jSONArray2);
            jSONObject2.put("mscore_servers", jSONArray);
            jSONObject2.put("mscore_module", scoringTestConfig.getPort());
            if (scoringTestConfig.getUrl() != null) {
                jSONObject2.put("portal_url", scoringTestConfig.getUrl().toExternalForm());
            }
            jSONObject.put("step", jSONObject2);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return jSONObject.toString();
    }

    @Override
    public ScoringTestConfig deserialize(String str) {
        try {
            // A missing "step" or a missing required key ends in the JSONException handler and
            // returns null.
            JSONObject jSONObject = new JSONObject(str).getJSONObject("step");
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = jSONObject.getJSONArray("mscore_servers");
            // A bad entry is logged and skipped, so one invalid host does not reject the whole
            // config.
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    arrayList.add(new URL(jSONArray.getString(i)));
                } catch (JSONException e) {
                    Log2.warning("SsmStepEntitySerializer", e.getLocalizedMessage());
                } catch (MalformedURLException e2) {
                    Log2.warning("SsmStepEntitySerializer", e2.getLocalizedMessage());
                }
            }
            HashMap hashMap = new HashMap();
            JSONArray jSONArray2 = jSONObject.getJSONArray("mscore_parameters");
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                try {
                    Pair deserialize = new ParameterPairSerializer().deserialize(jSONArray2.getJSONObject(i2).getJSONObject("parameter"));
                    // Null pairs are dropped, and for a duplicate key the later entry wins.
                    if (deserialize != null) {
                        hashMap.put((String) deserialize.first, (String) deserialize.second);
                    }
                } catch (JSONException e3) {
                    Log2.warning("SsmStepEntitySerializer", e3.getLocalizedMessage());
                }
            }
            // The portal URL is only written when present
            URL portalUrl = jSONObject.isNull("portal_url") ? null : new URL(jSONObject.getString("portal_url"));
            // An out-of-range roaming_mode index throws ArrayIndexOutOfBoundsException, which
            // neither handler catches.
            return new ScoringTestConfig(jSONObject.getBoolean("user_activity"), jSONObject.getBoolean("wifi_mode"), new TriggerSerializer().fromJson(jSONObject.getJSONArray("step_triggers")), new StepFilterSerializer().fromJson(jSONObject.getJSONArray("step_filters")), new SsmStepSerializer5().fromJsonObject(jSONObject.getJSONObject("gps")), arrayList, hashMap, jSONObject.getInt("mscore_module"), portalUrl, RoamingMode.values()[jSONObject.getInt("roaming_mode")], jSONObject.getInt("campaign_id"));
        } catch (JSONException e4) {
            Log2.warning("SsmStepEntitySerializer", e4.getMessage());
            return null;
        } catch (MalformedURLException e5) {
            Log2.warning("SsmStepEntitySerializer", e5.getMessage());
            return null;
        }
    }
}
