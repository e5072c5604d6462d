/*
 * Turns a RoamingConfig into a JSON string and back, storing the roaming mode as its enum ordinal.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

public class RoamingConfigSerializer
{
    public String serialize (RoamingConfig spec)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("enabled", spec.isActive());
            json.put("message_enabled_by_user", spec.isForced());
            // The key "interval" holds getRetryCount and "wifi_only" holds isRoamingAllowed, and
            // deserialize reads them back into the matching constructor slots, so both methods
            // must change together.
            json.put("interval", spec.getRetryCount());
            json.put("wifi_only", spec.isRoamingAllowed());

            // Stored as an ordinal, so reordering the RoamingMode constants changes the meaning of
            // saved strings.
            json.put("roaming_mode", spec.getRoamingMode().ordinal());
        }
        catch (JSONException e)
        {
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }

        return json.toString();
    }

    public RoamingConfig deserialize(String content)
    {
        RoamingConfig spec;
        try
        {
            // Any missing key or wrongly typed value falls to the catch below, which returns a
            // default RoamingConfig.
            JSONObject result = new JSONObject(content);
            spec = new RoamingConfig(result.getBoolean("enabled")
                    , result.getBoolean("message_enabled_by_user")
                    , result.getInt("interval")
                    , result.getBoolean("wifi_only")
                    , RoamingMode.values()[result.getInt("roaming_mode")]);
        }
        catch (JSONException e)
        {
            spec = new RoamingConfig();
            Log2.warning("TaskEntitySerializer", e.getMessage());
        }

        return spec;
    }

}
