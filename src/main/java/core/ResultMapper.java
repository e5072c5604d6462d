package core;

import kpi.KpiSnapshot;
import session.ApiSession;

/**
 * Turns a gateway session into the gateway's snapshot; target is the session it mapped last.
 */
public abstract class ResultMapper {

    protected ApiSession target;

    public abstract KpiSnapshot map(ApiSession target);
}
