/*
 * Maps ErrorCode rules to lists of code strings that the caller fills through getCodesByRule.
 * Resolving a code scans every entry and returns the first rule whose list contains it, or null.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.Log2;
import voice.ErrorCode;

public class ModelRuleRegistry
{
    private HashMap ruleIndex;
    private HashMap codesByRule;

    public ModelRuleRegistry()
    {
        ruleIndex = new HashMap();
        codesByRule = new HashMap();
    }

    /**
     * HashMap iteration order is not defined, so if one code is listed under two rules, which rule
     * is returned is not fixed. Each list value must be an ArrayList or the cast throws.
     */
    private ErrorCode findRuleByCode(String code)
    {
        for (Object rule : codesByRule.entrySet())
        {
            Map.Entry entry = (Map.Entry) rule;
            if (((ArrayList)entry.getValue()).contains(code))
            {
                Log2.info("V3D-EQ-VOICE-SSM", "Found Model Rule for Code : " + code);
                return (ErrorCode) entry.getKey();
            }
        }

        Log2.info("V3D-EQ-VOICE-SSM", "Model Rule for Code : " + code + "Not Found");
        return null;
    }

    /**
     * Returns the live map and not a copy, which is how rules and their codes get added.
     */
    public HashMap getCodesByRule()
    {
        return this.codesByRule;
    }

    public ErrorCode resolveModelRule(String errorCode, String errorSubCode, String errorDescription, String errorDetails)
    {
        if ((this.ruleIndex != null) && (this.ruleIndex.get(errorDescription) != null))
        {
            java.util.Objects.requireNonNull(this.ruleIndex.get(errorDescription));
            throw new NullPointerException();
        }

        // The lookup itself goes only by errorCode.
        return findRuleByCode(errorCode);
    }
}
