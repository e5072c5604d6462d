/*
 * Casts each value given to set to TopologyInfo and writes it into the target's topology field;
 * other types throw ClassCastException.
 */
package app.api;

import session.RequestStateImpl;
import session.TopologyInfo;

public final class ProviderSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public ProviderSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.topology = (TopologyInfo) source;
    }
}
