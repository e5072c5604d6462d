/*
 * Stores each value passed to set, cast to AccessInfo, in the target's accessInfo field; other
 * types throw ClassCastException.
 */
package app.api;

import session.AccessInfo;
import session.RequestStateImpl;

public final class LineTypeSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public LineTypeSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.accessInfo = (AccessInfo) source;
    }
}
