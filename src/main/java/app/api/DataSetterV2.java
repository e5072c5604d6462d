/*
 * Casts each value passed to set to DataUsage and stores it in the target's dataUsage field; other
 * types throw ClassCastException.
 */
package app.api;

import session.DataUsage;
import session.RequestStateImpl;

public final class DataSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public DataSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.dataUsage = (DataUsage) source;
    }
}
