package app.monitor;

import java.util.ArrayList;
import java.util.HashMap;

import voice.ErrorCode;
import logging.Log2;

/**
 * Maps result codes to an ErrorCode, with optional per-manufacturer overrides.
 */
public class ManufacturerRules {
    /*===============================
     * Attributes
     *-------------------------------*/

    // Manufacturer list
    private HashMap manufacturerHandlers = new HashMap();

    // Hashmap with all the rule codes
    private HashMap ruleCodes = new HashMap();

    /**
     * Returns the live map, not a copy, and this class has no other way to add code rules.
     */
    public HashMap getRuleCodes(){return ruleCodes;}

    /**
     * A manufacturer model rule wins. The code lookup is used when the provider has no handler or
     * the handler returns null.
     */
    public ErrorCode getRule(String code, String provider, String model, String version) {
        // First we check if there exists a Model-Manufacturer rule. If so, return the rule
        // associated to that model
        if (manufacturerHandlers != null && manufacturerHandlers.get(provider) != null) {
            ErrorCode callStatus = ((ModelRuleRegistry) manufacturerHandlers.get(provider))
                    .resolveModelRule(code, provider, model, version);
            if (callStatus != null) {
                return callStatus;
            }
        }

        // Otherwise, return the rule associated to the result code
        return findRuleByCode(code);
    }

    /**
     * Keys must be ErrorCode and values ArrayList, or the casts throw. If a code appears in
     * several lists, HashMap iteration order decides which wins. Returns null if no list matches.
     */
    private ErrorCode findRuleByCode(String code)
    {
        // If we have a rule associated with the code, return that one
        for (Object objectMap : ruleCodes.entrySet()) {
            HashMap.Entry me = (HashMap.Entry) objectMap;
            ArrayList codesList = (ArrayList) me.getValue();

            if (codesList.contains(code)) {
                Log2.info("V3D-EQ-VOICE-SSM", "Found EQManufacturer Rule for Code : " + code);
                return (ErrorCode) me.getKey();
            }
        }

        // If we retrieve no rule, return null
        Log2.info("V3D-EQ-VOICE-SSM", "EQManufacturer Rule for Code : " + code + "Not Found");
        return null;
    }

    /**
     * Returns the live handler map, keyed by provider.
     */
    public HashMap getHandlers() {
        return manufacturerHandlers;
    }

}
