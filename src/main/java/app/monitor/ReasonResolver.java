package app.monitor;

import java.util.List;

/**
 * Judges a {@link CellContext} with its rules in order: the first rule that filters gives the
 * result; when none does, the result is unknown (the step may run).
 */
public class ReasonResolver {

    private final List<SessionFactory> rules;

    public ReasonResolver(List<SessionFactory> rules) {
        this.rules = rules;
    }

    public NetworkTypeResult resolveReason(CellContext cellContext) {
        for (SessionFactory rule : rules) {
            NetworkTypeResult result = rule.create(cellContext);
            if (!result.isDefault()) {
                return result;
            }
        }
        return NetworkTypeResult.unknown();
    }
}
