/*
 * Converts an HttpParameter to a JSON string and back, storing the two enums by ordinal and the
 * other fields under fixed keys.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import network.ParameterKey;
import logging.Log2;
import http.HttpParameter;

import org.json.JSONException;
import org.json.JSONObject;

public class StepJsonSerializer {
    public String toJson(HttpParameter entity) {
        // A null entity gives null rather than an empty object.
        if (entity != null) {
            JSONObject json = new JSONObject();
            try {
                // Ordinals tie stored strings to the enum order, so reordering ParameterKey or
                // EQDirection changes what previously stored strings decode to.
                json.put("network_norm", entity.getNetworkType().ordinal());
                json.put("size", entity.getSize());
                json.put("timeout", entity.getTimeout());
                json.put("type", entity.getType());
                json.put("socket", entity.getSocket());
                json.put("direction", entity.getDirection().ordinal());
                json.put("url", entity.getUrl());
            }
            catch (JSONException e) {
                Log2.warning("SsmStepEntitySerializer", e.getMessage());
            }
            return json.toString();
        }
        return null;
    }

    public HttpParameter fromJson(String json) {
        try {
            JSONObject raw = new JSONObject(json);
            // Only a JSONException is turned into null; an ordinal outside the enum's range throws
            // ArrayIndexOutOfBoundsException out of this method.
            return new HttpParameter(ParameterKey.values()[raw.getInt("network_norm")], raw.getInt("size"), raw.getInt("timeout"), raw.getInt("type"), raw.getInt("socket"), EQDirection.values()[raw.getInt("direction")], raw.getString("url"));
        }
        catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return null;
        }
    }
}
