package app.monitor;

/**
 * The termination code of a step that may not run: the reason, with the conditions it was
 * judged on.
 */
public class FailureReasonFormatter {

    public String describeReason(NetworkTypeResult result, CellContext cellContext) {
        return result.getType() + " (" + cellContext + ")";
    }
}
