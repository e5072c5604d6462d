/*
 * Casts each value given to set to WanIpStats and writes it into the target's wanIpStats field;
 * other types throw ClassCastException.
 */
package app.api;

import session.RequestStateImpl;
import network.stats.WanIpStats;

public final class LinkInfoSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public LinkInfoSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.wanIpStats = (WanIpStats) source;
    }
}
