/*
 * Converts a ShooterTestConfig to and from JSON. The output is a wrapper holding step_type 6 and a
 * "step" object, and triggers, filters, gps and each parameter pair are handled by their own
 * serializers. serialize logs a JSONException and returns whatever was built so far. deserialize
 * skips a single bad server or parameter. If a required key is missing or the portal URL is
 * malformed, it returns null instead.
 */
package app.monitor;

import androidx.core.util.Pair;

import app.scenario2.ShooterTestConfig;
import com.v3d.android.library.core.configuration.RoamingMode;
import logging.Log2;
import app.steps.StepConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSM Step to JSON serializer
 */
public class SsmStepEntitySerializer implements EntitySerializer {

    @Override
    public String serialize(StepConfig step) {
        // Any StepConfig that is not a ShooterTestConfig throws ClassCastException here.
        return serialize((ShooterTestConfig) step);
    }

    public String serialize(ShooterTestConfig cfg) {

        JSONObject parent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONArray serversJson = new JSONArray();
        JSONArray paramsJson = new JSONArray();

        try {
            for (Map.Entry<String, String> e : ((HashMap<String, String>) cfg.getParameters()).entrySet()) {
                JSONObject jsParam = new JSONObject();
                // Each entry is written as {"parameter": pair}, the same shape deserialize reads
                // back.
                jsParam.put("parameter", new ParameterPairSerializer().serialize(new Pair<String, String>(e.getKey(), e.getValue())));
                paramsJson.put(jsParam);
            }

            for (URL url : (List<URL>) cfg.getHosts()) {
                serversJson.put(url.toExternalForm());
            }

            // deserialize does not read or check step_type.
            parent.put("step_type", 6);

            // Key names differ from the getters: user_activity holds isLocationAllowed, wifi_mode
            // holds isActive and campaign_id holds getSampleCount; deserialize passes them back in
            // the same constructor positions.
            jsonObject.put("user_activity", cfg.isLocationAllowed());
            jsonObject.put("wifi_mode", cfg.isActive());
            jsonObject.put("step_triggers", new TriggerSerializer().toJson(cfg.getTriggers()));
            jsonObject.put("step_filters", new StepFilterSerializer().toJson(cfg.getFilters()));
            jsonObject.put("gps", new JSONObject(new SsmStepSerializer5().toJson(cfg.getStepSource())));
            // Stored as an ordinal, so reordering RoamingMode changes how stored values are read
            // back.
            jsonObject.put("roaming_mode", cfg.getRoamingMode().ordinal());
            jsonObject.put("campaign_id", cfg.getSampleCount());
            jsonObject.put("mscore_parameters", paramsJson);
            jsonObject.put("mscore_servers", serversJson);
            // portal_url is left out when null, and deserialize tests for it with has().
            if (cfg.getUrl() != null)
                jsonObject.put("portal_url", cfg.getUrl().toExternalForm());

            parent.put("step", jsonObject);

        } catch (JSONException e) {
            Log2.error("SsmStepEntitySerializer", e.getMessage());
        }

        // After a JSONException, parent may lack "step", so the text cannot be read back.
        return parent.toString();
    }

    @Override
    public ShooterTestConfig deserialize(String str) {
        try {
            JSONObject parent = new JSONObject(str);
            JSONObject step = parent.getJSONObject("step");

            List<URL> urls = new ArrayList<>();
            JSONArray servers = step.getJSONArray("mscore_servers");
            for (int i = 0; i < servers.length(); i++) {
                try {
                    // A server that is not a string or not a valid URL is logged and skipped, and
                    // the rest are kept.
                    urls.add(new URL(servers.getString(i)));
                } catch (JSONException ex) {
                    Log2.error("SsmStepEntitySerializer", ex.getLocalizedMessage());
                } catch (MalformedURLException ex) {
                    Log2.error("SsmStepEntitySerializer", ex.getLocalizedMessage());
                }
            }

            HashMap<String, String> params = new HashMap<>();
            JSONArray accounts = step.getJSONArray("mscore_parameters");
            for (int i = 0; i < accounts.length(); i++) {
                try {
                    JSONObject jsConfig = accounts.getJSONObject(i);
                    Pair<String, String> param = new ParameterPairSerializer().deserialize(jsConfig.getJSONObject("parameter"));
                    // A null pair is skipped, and a repeated key keeps the last value.
                    if (param != null)
                        params.put(param.first, param.second);
                } catch (JSONException ex) {
                    Log2.error("SsmStepEntitySerializer", ex.getLocalizedMessage());
                }
            }

            // A roaming_mode outside RoamingMode's range throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            ShooterTestConfig mscoreEntity = new ShooterTestConfig(
                    step.getBoolean("user_activity"),
                    step.getBoolean("wifi_mode"),
                    new TriggerSerializer().fromJson(step.getJSONArray("step_triggers")),
                    new StepFilterSerializer().fromJson(step.getJSONArray("step_filters")),
                    new SsmStepSerializer5().fromJsonObject(step.getJSONObject("gps")),

                    urls,
                    params,

                    null,
                    step.has("portal_url") ? new URL(step.getString("portal_url")) : null,
                    RoamingMode.values()[step.getInt("roaming_mode")],
                    step.getInt("campaign_id")
            );

            return mscoreEntity;

        } catch (JSONException e) {
            Log2.error("SsmStepEntitySerializer", e.getMessage());
        } catch (MalformedURLException e) {
            Log2.error("SsmStepEntitySerializer", e.getMessage());
        }

        // Reached only after a caught JSONException or MalformedURLException.
        return null;
    }
}
