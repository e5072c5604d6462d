/*
 * Stores each value passed to set, cast to ConnectionInfo, in the target's connection field; a
 * value of another type throws ClassCastException.
 */
package app.api;

import session.ConnectionInfo;
import session.RequestStateImpl;

public final class ConnectionInfoSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public ConnectionInfoSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.connection = (ConnectionInfo) source;
    }
}
