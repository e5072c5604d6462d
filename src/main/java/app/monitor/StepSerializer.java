/*
 * Converts a ping test step configuration to a JSON string and back. Serializing writes a fixed
 * step type and a nested step object holding the flags, triggers, filters, source, host, count and
 * roaming mode. Deserializing reads the same nested keys back into the constructor.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import app.scenario2.PingTestConfig;
import app.steps.StepConfig;

/**
 * Serializer de step <=> json Object.
 */
public class StepSerializer implements EntitySerializer {

    /**
     * Ecriture d'un step en json string
     */
    @Override
    public String serialize(StepConfig entity) {
        // Any StepConfig that is not a PingTestConfig throws ClassCastException here.
        return this.serializeStep((PingTestConfig) entity);
    }

    /**
     * Output has the shape {step_type, step:{...}}. If any put throws JSONException, the exception
     * is logged and whatever was built so far is returned, which may lack the step key.
     */
    public String serializeStep(PingTestConfig entity) {
        JSONObject stepJsonObject = new JSONObject();
        JSONObject globalStepJsonObject = new JSONObject();
        try {
            // STEP
            stepJsonObject.put("step_type", 8);

            // ACTIVITY MODE
            globalStepJsonObject.put("user_activity", entity.isLocationAllowed());

            // WIFI MODE
            globalStepJsonObject.put("wifi_mode", entity.isActive());

            // TRIGGERS
            globalStepJsonObject.put("step_triggers", new TriggerSerializer().toJson(entity.getTriggers()));

            // FILTERS
            globalStepJsonObject.put("step_filters", new StepFilterSerializer().toJson(entity.getFilters()));

            // The source's JSON form is wrapped in a JSONObject so that it nests as an object
            // rather than as a string.
            globalStepJsonObject.put("gps", new JSONObject(new SsmStepSerializer5().toJson(entity.getStepSource())));

            globalStepJsonObject.put("url", entity.getHost());

            // The timeout key carries getCount(), and deserialize passes that value back in the
            // same constructor position.
            globalStepJsonObject.put("timeout", entity.getCount());

            // Stored as the enum ordinal, so reordering the RoamingMode constants changes what
            // existing JSON decodes to.
            globalStepJsonObject.put("roaming_mode",entity.getRoamingMode().ordinal());

            stepJsonObject.put("step", globalStepJsonObject);

        } catch (JSONException ex) {
            Log2.warning("SsmStepEntitySerializer", ex.getMessage());
        }
        return stepJsonObject.toString();
    }

    @Override
    public PingTestConfig deserialize(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // step_type is not read, so any value there is accepted.
            obj = obj.getJSONObject("step");
            // Argument order must match the PingTestConfig constructor. An ordinal outside
            // RoamingMode.values() throws ArrayIndexOutOfBoundsException, which is not caught
            // here.
            return new PingTestConfig(
                    obj.getBoolean("user_activity"),
                    obj.getBoolean("wifi_mode"),
                    new TriggerSerializer().fromJson(obj.getJSONArray("step_triggers")),
                    new StepFilterSerializer().fromJson(obj.getJSONArray("step_filters")),
                    new SsmStepSerializer5().fromJsonObject(obj.getJSONObject("gps")),
                    obj.getString("url"),
                    obj.getInt("timeout"),
                    RoamingMode.values()[obj.getInt("roaming_mode")]);

        } catch (JSONException ex) {
            // A missing key or a wrong value type ends up here and yields null instead of a
            // config.
            Log2.warning("SsmStepEntitySerializer", ex.getMessage());
            return null;
        }
    }
}
