/*
 * Converts a WebTestStep to and from JSON, with a top-level step_type of 12 and the step fields
 * nested under "step". The keys differ from the getter names: user_activity holds
 * isLocationAllowed and wifi_mode holds isActive, and deserialize passes them back in the same
 * constructor positions. Triggers, filters and GPS go through their own serializers, and the
 * roaming mode is stored as its ordinal.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import app.scenario2.WebTestStep;
import app.steps.StepConfig;

public class WebStepSerializer implements EntitySerializer {
    @Override
    public String serialize(StepConfig stepRequest) {
        // Any StepRequest that is not a WebTestStep throws ClassCastException here.
        return serialize((WebTestStep) stepRequest);
    }

    public String serialize(WebTestStep scenarioConfig) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonStepObject = new JSONObject();
        try {
            // deserialize never reads step_type back.
            jsonObject.put("step_type", 12);
            jsonStepObject.put("user_activity", scenarioConfig.isLocationAllowed());
            jsonStepObject.put("wifi_mode", scenarioConfig.isActive());
            jsonStepObject.put("step_triggers", new TriggerSerializer().toJson(scenarioConfig.getTriggers()));
            jsonStepObject.put("step_filters", new StepFilterSerializer().toJson(scenarioConfig.getFilters()));
            jsonStepObject.put("gps", new JSONObject(new SsmStepSerializer5().toJson(scenarioConfig.getStepSource())));
            jsonStepObject.put("url", scenarioConfig.getUrl());
            jsonStepObject.put("timeout", scenarioConfig.getTimeout());
            // A null roaming mode throws NullPointerException here, which the JSONException catch
            // does not handle.
            jsonStepObject.put("roaming_mode", scenarioConfig.getRoamingMode().ordinal());
            jsonObject.put("step", jsonStepObject);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return jsonObject.toString();
    }

    @Override
    public WebTestStep deserialize(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject jsonStepObject = jsonObject.getJSONObject("step");
            // The roaming ordinal indexes RoamingMode.values(); a value outside its range throws
            // ArrayIndexOutOfBoundsException, not JSONException.
            return new WebTestStep(jsonStepObject.getBoolean("user_activity"), jsonStepObject.getBoolean("wifi_mode"), new TriggerSerializer().fromJson(jsonStepObject.getJSONArray("step_triggers")), new StepFilterSerializer().fromJson(jsonStepObject.getJSONArray("step_filters")), new SsmStepSerializer5().fromJsonObject(jsonStepObject.getJSONObject("gps")), jsonStepObject.getString("url"), jsonStepObject.getInt("timeout"), RoamingMode.values()[jsonStepObject.getInt("roaming_mode")]);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            // Unlike StepTaskEntitySerializer, malformed JSON yields null here, so callers must
            // check for it.
            return null;
        }
    }
}
