/*
 * Casts each value given to set to PacketLossStats and writes it into the target's packetLoss
 * field; other types throw ClassCastException.
 */
package app.api;

import session.PacketLossStats;
import session.RequestStateImpl;

public final class PacketLossSetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public PacketLossSetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.packetLoss = (PacketLossStats) source;
    }
}
