/*
 * Converts a key/value Pair to and from a JSON object with parameter_key and parameter_value
 * fields. In both directions a JSON error is logged under the SsmStepEntitySerializer tag instead
 * of being thrown.
 */
package app.monitor;

import androidx.core.util.Pair;

import logging.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterPairSerializer {

    private static final String PARAMETER_KEY = "parameter_key";
    private static final String PARAMETER_VALUE = "parameter_value";

    /**
     * Both fields must be present: getString throws JSONException when a key is missing, and the
     * method then returns null instead of a Pair.
     */
    public Pair deserialize(JSONObject jsonStepEntity) {
        try {
            String parameterKey = jsonStepEntity.getString(PARAMETER_KEY);
            String parameterValue = jsonStepEntity.getString(PARAMETER_VALUE);
            return new Pair(parameterKey, parameterValue);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
            return null;
        }
    }

    /**
     * Null input gives null output. A null first or second is not written, because JSONObject.put
     * with a null value removes the key, so deserialize would later return null for that object.
     * On a JSON error the partly filled object is still returned.
     */
    public JSONObject serialize(Pair parameterPair) {
        if (parameterPair == null) {
            return null;
        }

        JSONObject jsonParameterPair = new JSONObject();
        try {
            jsonParameterPair.put(PARAMETER_KEY, parameterPair.first);
            jsonParameterPair.put(PARAMETER_VALUE, parameterPair.second);
        } catch (JSONException e) {
            Log2.warning("SsmStepEntitySerializer", e.getMessage());
        }

        return jsonParameterPair;
    }
}
