/*
 * Stores each value passed to set, cast to BboxDevicesInformation, in the target's devices field;
 * a value of another type throws ClassCastException.
 */
package app.api;

import bbox.devices.BboxDevicesInformation;
import session.RequestStateImpl;

public final class ServicesSetter extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public ServicesSetter(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.devices = (BboxDevicesInformation) source;
    }
}
