package app.monitor;

import sim.SimIdentifier;

/**
 * Reads the phone count through getPhoneCount(), which takes no argument, once the SIM is known
 * (telephony.reflect.PhoneCountReader's call); null without a SIM or when the call fails.
 */
public class OperatorInfo extends ReflectionCache {
    public OperatorInfo(Instance owner) {
        super(owner);
    }

    @Override
    public Object convert(Object input) {
        PhoneInfoHolder holder = (PhoneInfoHolder) input;
        SimIdentifier sim = holder.getSimInfo();
        return sim == null ? null : owner.invoke(holder.getTelephonyManager(), "getPhoneCount", "getPhoneCount", new Class[0]).orElse(null);
    }
}
