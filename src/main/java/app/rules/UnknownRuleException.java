package app.rules;

/**
 * A rule id of the portal's configuration that the agent does not know.
 */
public class UnknownRuleException extends Exception {
    public UnknownRuleException(String message) {
        super(message);
    }
}
