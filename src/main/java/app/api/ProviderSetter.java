/*
 * Stores each value passed to set, cast to TopologyInfo, in the target's topology field; other
 * types throw ClassCastException.
 */
package app.api;

import session.RequestStateImpl;
import session.TopologyInfo;

public final class ProviderSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public ProviderSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.topology = (TopologyInfo) source;
    }
}
