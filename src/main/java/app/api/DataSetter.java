/*
 * Writes each value given to set, cast to DataUsage, into the state's dataUsage field; other types
 * throw ClassCastException.
 */
package app.api;

import session.DataUsage;
import session.RequestStateImpl;

public final class DataSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl state;

    public DataSetter(RequestStateImpl state) {
        this.state = state;
    }

    @Override
    public final void set(Object source) {
        state.dataUsage = (DataUsage) source;
    }
}
