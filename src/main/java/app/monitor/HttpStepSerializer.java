/*
 * Turns an HTTP transfer step into JSON and back. serialize wraps the step's flags, triggers,
 * filters, location source, roaming mode, direction and secure flag in "step", with "details"
 * holding one object per parameter key; deserialize reads the same keys and hands them to the
 * HttpTestConfig constructor. Keys, the roaming mode and the direction are kept as enum ordinals,
 * so reordering ParameterKey, RoamingMode or EQDirection changes what stored steps read back as.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.HashMap;

import app.scenario2.HttpTestConfig;
import app.steps.StepConfig;
import logging.Log2;
import network.ParameterKey;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP transfer step of a stored scenario, {"step_type":2,"step":{...}}, kept as the FTP step
 * is (SsmStepSerializer), each bearer's parameters through StepJsonSerializer.
 */
public class HttpStepSerializer implements EntitySerializer {

    @Override
    public String serialize(StepConfig step) {
        // A step of any other type fails here with ClassCastException, which the JSONException
        // catch does not take.
        HttpTestConfig http = (HttpTestConfig) step;
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray details = new JSONArray();
        try {
            for (Object key : http.getParameters().keySet()) {
                String detail = new StepJsonSerializer().toJson(http.getParameter((ParameterKey) key));
                // A key whose parameters serialize to null is left out, so after a round trip the
                // step has no parameters for that bearer.
                if (detail != null) {
                    details.put(new JSONObject().put("step_generation", ((ParameterKey) key).ordinal()).put("step_detail", detail));
                }
            }
            json.put("step_type", 2);
            body.put("user_activity", http.isLocationAllowed());
            body.put("wifi_mode", http.isActive());
            body.put("step_triggers", new TriggerSerializer().toJson(http.getTriggers()));
            body.put("step_filters", new StepFilterSerializer().toJson(http.getFilters()));
            // The location source serializer gives a string, parsed here into an object and read
            // back with fromJsonObject.
            body.put("gps", new JSONObject(new SsmStepSerializer5().toJson(http.getStepSource())));
            body.put("roaming_mode", http.getRoamingMode().ordinal());
            body.put("direction", http.getDirection().ordinal());
            body.put("secure", http.isSecure());
            body.put("details", details);
            json.put("step", body);
        } catch (JSONException e) {
            // An error in the details loop leaves json empty, so "{}" comes out; a later error
            // leaves "step" out of the output.
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }
        return json.toString();
    }

    @Override
    public HttpTestConfig deserialize(String json) {
        try {
            JSONObject body = new JSONObject(json).getJSONObject("step");
            JSONArray details = body.getJSONArray("details");
            HashMap parameters = new HashMap();
            for (int i = 0; i < details.length(); i++) {
                // An ordinal past the end of values() throws ArrayIndexOutOfBoundsException, which
                // this catch does not take.
                parameters.put(ParameterKey.values()[details.getJSONObject(i).getInt("step_generation")],
                        new StepJsonSerializer().fromJson(details.getJSONObject(i).getString("step_detail")));
            }
            return new HttpTestConfig(body.getBoolean("user_activity"), body.getBoolean("wifi_mode"),
                    new TriggerSerializer().fromJson(body.getJSONArray("step_triggers")),
                    new StepFilterSerializer().fromJson(body.getJSONArray("step_filters")),
                    new SsmStepSerializer5().fromJsonObject(body.getJSONObject("gps")),
                    EQDirection.values()[body.getInt("direction")], body.getBoolean("secure"), parameters,
                    RoamingMode.values()[body.getInt("roaming_mode")]);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return null;
        }
    }
}
