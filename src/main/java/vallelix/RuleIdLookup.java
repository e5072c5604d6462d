package vallelix;

import app.rules.UnknownRuleException;

/**
 * The type of a voice status rule from the id the portal gives it. The voice session looks rules
 * up by the portal's id (2 the ping rule, 4 the same-number redial) and judges them by type (5 the
 * call-state rule), so a known id is its own type; the agent knows the rules 1 to 5.
 */
public class RuleIdLookup {
    private static final int LAST_RULE = 5;

    public int resolveId(int id) throws UnknownRuleException {
        if (id < 1 || id > LAST_RULE) {
            throw new UnknownRuleException("Unknown voice rule id " + id);
        }
        return id;
    }
}
