/*
 * Casts each value given to set to PingStats and writes it into the target's pingStats field;
 * other types throw ClassCastException.
 */
package app.api;

import session.PingStats;
import session.RequestStateImpl;

public final class PingSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public PingSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.pingStats = (PingStats) source;
    }
}
