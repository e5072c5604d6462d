/*
 * Casts each value given to set to AccessInfo and writes it into the target's accessInfo field;
 * other types throw ClassCastException.
 */
package app.api;

import session.AccessInfo;
import session.RequestStateImpl;

public final class LineTypeSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public LineTypeSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.accessInfo = (AccessInfo) source;
    }
}
