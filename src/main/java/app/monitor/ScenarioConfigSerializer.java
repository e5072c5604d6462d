/*
 * Converts a ScenarioConfig to and from a JSON string. serialize writes the config's values under
 * fixed keys, plus a steps array that holds only the steps StepSerializerFactory can serialize;
 * other steps are left out without a log. deserialize builds a full config only when every stored
 * step is read back. In every other case, including a JSONException, it returns a default
 * ScenarioConfig().
 */
package app.monitor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import app.steps.StepConfig;

public class ScenarioConfigSerializer {

    public String serialize(ScenarioConfig config) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // Keys differ from the getter names: isLoop goes to enabled, getStepCount to
            // iteration, isRandomOrder to ignore_cancel, getDelay to duration, getOptions to
            // adaptive_timer and getFilter to random_timer. deserialize reads the same keys back.
            object.put("enabled", config.isLoop());
            object.put("id", config.getScenarioId());
            object.put("iteration", config.getStepCount());
            object.put("ignore_cancel", config.isRandomOrder());
            object.put("duration", config.getDelay());
            object.put("adaptive_timer", (new ScheduleJsonSerializer()).toJson(config.getOptions()));
            object.put("random_timer", (new SsmStepSerializer4()).toJson(config.getFilter()));
            object.put("label", config.getLabel());
            object.put("step_filters", (new StepFilterSerializer()).toJson(config.getPreludes()));
            object.put("step_triggers", (new TriggerSerializer()).toJson(config.getPostludes()));
            object.put("scheduling_periods", (new SchedulingPeriodSerializer()).toJsonArray(config.getTasks()));

            for (StepConfig step : (ArrayList<StepConfig>) config.getSteps()) {
                EntitySerializer serializer = (new StepSerializerFactory()).forStep(step);
                if (serializer != null) {
                    array.put(serializer.serialize(step));
                }
            }

            object.put("steps", array);

        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getLocalizedMessage());
        }

        return object.toString();
    }

    public ScenarioConfig deserialize(String json) {
        ArrayList steps = new ArrayList();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray stepArray = object.getJSONArray("steps");

            for(int index = 0; index < stepArray.length(); ++index) {
                String stepJson = stepArray.getString(index);
                EntitySerializer serializer = (new StepSerializerFactory()).forJson(stepJson);
                if (serializer != null) {
                    steps.add(serializer.deserialize(stepJson));
                } else {
                    Log2.warning("TaskEntitySerializer", "Couldn't find a SsmStepEntitySerializer for step : [" + stepJson + "]");
                }
            }

            // For example, three stored steps of which one has no serializer give two parsed
            // steps, so the default config is returned instead of a shorter scenario.
            if (steps.size() == stepArray.length()) {
                return new ScenarioConfig(object.getInt("id"), object.getBoolean("enabled"), object.getInt("iteration"), object.getBoolean("ignore_cancel"), object.getInt("duration"), steps, (new StepFilterSerializer()).fromJson(object.getJSONArray("step_filters")), (new TriggerSerializer()).fromJson(object.getJSONArray("step_triggers")), (new SchedulingPeriodSerializer()).parsePeriods(object.getJSONArray("scheduling_periods")), (new ScheduleJsonSerializer()).fromJson(object.getJSONObject("adaptive_timer")), (new SsmStepSerializer4()).fromJson(object.getJSONObject("random_timer")), object.getString("label"));
            }
        } catch (JSONException e) {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }

        return new ScenarioConfig();
    }
}
