/*
 * Stores each value passed to set, cast to PingStats, in the target's pingStats field; other types
 * throw ClassCastException.
 */
package app.api;

import session.PingStats;
import session.RequestStateImpl;

public final class PingSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public PingSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.pingStats = (PingStats) source;
    }
}
