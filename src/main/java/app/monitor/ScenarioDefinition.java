package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * One test scenario as the scenario manager runs it, in the order the scenario mappers give its
 * values: its id, whether it is valid, its iteration count, whether a cancel is ignored, its
 * duration, whether its location steps are left out, the survey that follows it, its steps, its
 * adaptive and random timers, its scheduling periods, its label and its mode (0 chained, 1 field).
 * The getters keep the names their readers call them by. A scenario made from an id alone is not
 * valid.
 */
public class ScenarioDefinition {
    private final int id;
    private final boolean valid;
    private final int iteration;
    private final boolean timeout;
    private final int type;
    private final boolean sync;
    private final CellDescriptor ordering;
    private final ArrayList steps;
    private final SignalConfig name;
    private final RetryPolicy owner;
    private final List source;
    private final String flags;
    private final int mode;

    public ScenarioDefinition(int id) {
        this(id, false, 0, false, -1, false, null, new ArrayList(), new SignalConfig(), new RetryPolicy(), new ArrayList(), null, 0);
    }

    public ScenarioDefinition(int id, boolean valid, int iteration, boolean timeout, int type, boolean sync, CellDescriptor ordering, List steps, SignalConfig name, RetryPolicy owner, List source, String flags, int mode) {
        this.id = id;
        this.valid = valid;
        this.iteration = iteration;
        this.timeout = timeout;
        this.type = type;
        this.sync = sync;
        this.ordering = ordering;
        this.steps = steps instanceof ArrayList ? (ArrayList) steps : new ArrayList(steps);
        this.name = name;
        this.owner = owner;
        this.source = source;
        this.flags = flags;
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public boolean isValid() {
        return valid;
    }

    public int getIteration() {
        return iteration;
    }

    public boolean getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    public CellDescriptor getOrdering() {
        return ordering;
    }

    public ArrayList getSteps() {
        return steps;
    }

    public SignalConfig getName() {
        return name;
    }

    public RetryPolicy getOwner() {
        return owner;
    }

    public List getSource() {
        return source;
    }

    public String getFlags() {
        return flags;
    }

    public int getMode() {
        return mode;
    }
}
