package app.monitor;

import java.util.HashMap;
import java.util.Objects;

/**
 * The voice calls' status calculation as the portal configures it: its rules by id, the rule ids
 * by priority (the order they are tried in), the radio extra time after a hang-up that a call's
 * radio events still count in, and whether a call no rule decides counts as a success.
 */
public class LookupTable {
    private final HashMap<Integer, ConfigRule> rules;
    private final HashMap<Integer, Integer> ruleMap;
    private final int windowMs;
    private final boolean defaultSuccess;
    private final boolean enabled;

    public LookupTable() {
        this(new HashMap<>(), new HashMap<>(), 0, false, false);
    }

    public LookupTable(HashMap<Integer, ConfigRule> rules, HashMap<Integer, Integer> ruleMap, int windowMs, boolean defaultSuccess, boolean enabled) {
        this.rules = rules;
        this.ruleMap = ruleMap;
        this.windowMs = windowMs;
        this.defaultSuccess = defaultSuccess;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the portal configured the rule of this id (a rule it named but the agent does not know is not kept). */
    public boolean isRuleEnabled(int id) {
        return rules.containsKey(id);
    }

    public ConfigRule getRule(int id) {
        return rules.get(id);
    }

    /** The rule ids by priority. */
    public HashMap<Integer, Integer> getRuleMap() {
        return ruleMap;
    }

    /**
     * The rules by id: the settings the rules read each other's arguments from (the coverage rule
     * qualifies its failed attempts with the CAF rule's CAF_MAX_QUALIFY_TIME).
     */
    public HashMap<Integer, ConfigRule> getSourceSettings() {
        return rules;
    }

    /**
     * The radio extra time, as the session hands it to every rule: the time after a hang-up that
     * the call's radio events still count in (the portal's radioextratime, -1 when it gives none).
     */
    public int getTimings() {
        return windowMs;
    }

    public int getWindowMs() {
        return windowMs;
    }

    public boolean isDefaultSuccess() {
        return defaultSuccess;
    }

    public boolean isSameAs(LookupTable other) {
        return other != null && enabled == other.enabled && windowMs == other.windowMs && defaultSuccess == other.defaultSuccess
                && Objects.equals(ruleMap, other.ruleMap) && Objects.equals(rules, other.rules);
    }
}
