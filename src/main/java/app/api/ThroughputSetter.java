/*
 * Stores each value passed to set, cast to ThroughputStats, in the target's throughput field;
 * other types throw ClassCastException.
 */
package app.api;

import session.RequestStateImpl;
import session.ThroughputStats;

public final class ThroughputSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public ThroughputSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.throughput = (ThroughputStats) source;
    }
}
