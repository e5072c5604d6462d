/*
 * Converts a coverage test step config to and from JSON text. The root holds a numeric step type
 * and a nested "step" object. Triggers, filters and the GPS source are handed to their own
 * serializers, and the roaming mode is stored as its enum ordinal. On a JSON error both directions
 * log a warning: serializing returns whatever the root holds so far, and deserializing returns
 * null.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import app.scenario2.CoverageTestConfig;
import app.steps.StepConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import gps.configuration.GpsConfiguration;

import logging.Log2;

public class CoverageStepSerializer implements EntitySerializer
{
    @Override
    public String serialize(StepConfig config)
    {
        // The cast throws ClassCastException for any StepConfig that is not a CoverageTestConfig.
        return toJson((CoverageTestConfig) config);
    }

    public String toJson(CoverageTestConfig entity)
    {
        JSONObject rootObject = new JSONObject();
        JSONObject stepObject = new JSONObject();

        try
        {
            rootObject.put("step_type", 1);

            stepObject.put("user_activity", entity.isLocationAllowed());
            stepObject.put("wifi_mode", entity.isActive());
            stepObject.put("step_triggers", new TriggerSerializer().toJson(entity.getTriggers()));
            stepObject.put("step_filters", new StepFilterSerializer().toJson(entity.getFilters()));
            // The GPS serializer returns text, so it is reparsed into a JSONObject to nest it as
            // an object rather than as a quoted string.
            stepObject.put("gps", new JSONObject(new SsmStepSerializer5().toJson(entity.getStepSource())));
            // Ordinal encoding ties stored data to the declaration order of RoamingMode, so
            // reordering that enum changes what saved values mean.
            stepObject.put("roaming_mode", entity.getRoamingMode().ordinal());

            rootObject.put("step", stepObject);
        }
        catch (JSONException e)
        {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }

        // If a put throws before the "step" object is attached, the returned text is the root with
        // only "step_type".
        return rootObject.toString();
    }

    @Override
    public CoverageTestConfig deserialize(String jsonText)
    {
        try
        {
            // Only the nested "step" object is read back; "step_type" and "wifi_mode" are not used
            // when rebuilding the config.
            JSONObject stepObject = new JSONObject(jsonText).getJSONObject("step");

            boolean user_activity = stepObject.getBoolean("user_activity");
            List triggersList =  new TriggerSerializer().fromJson(stepObject.getJSONArray("step_triggers"));
            List filterList =  new StepFilterSerializer().fromJson(stepObject.getJSONArray("step_filters"));
            GpsConfiguration step_source =  new SsmStepSerializer5().fromJsonObject(stepObject.getJSONObject("gps"));
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, which the
            // JSONException handler does not catch.
            RoamingMode roamingMode = RoamingMode.values()[stepObject.getInt("roaming_mode")];

            return new CoverageTestConfig(
                user_activity,
                triggersList,
                filterList,
                step_source,
                roamingMode);
        }
        catch (JSONException e)
        {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }

        return null;
    }
}
