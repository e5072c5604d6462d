package app.monitor;

import sim.SimIdentifier;

/**
 * Reads a subscription's phone number through the hidden per-subscription methods: getLine1Number
 * with an int then a long id, then getLine1NumberForSubscriber likewise; the first present value
 * wins (telephony.reflect.Line1NumberReader's order).
 */
public class SubscriptionPhoneNumberProvider extends ReflectionCache {
    public SubscriptionPhoneNumberProvider(Instance owner) {
        super(owner);
    }

    @Override
    public Object convert(Object input) {
        PhoneInfoHolder holder = (PhoneInfoHolder) input;
        SimIdentifier sim = holder.getSimInfo();
        if (sim == null) {
            return null;
        }
        int id = sim.getSubscriptionId();
        ProviderResult res = owner.invoke(holder.getTelephonyManager(), "getLine1Number", "getLine1NumberInt", intParamTypes, id);
        if (!res.isPresent()) {
            res = owner.invoke(holder.getTelephonyManager(), "getLine1Number", "getLine1NumberLong", longParamTypes, (long) id);
        }
        if (!res.isPresent()) {
            res = owner.invoke(holder.getTelephonyManager(), "getLine1NumberForSubscriber", "getLine1NumberForSubscriberInt", intParamTypes, id);
        }
        if (!res.isPresent()) {
            res = owner.invoke(holder.getTelephonyManager(), "getLine1NumberForSubscriber", "getLine1NumberForSubscriberLong", longParamTypes, (long) id);
        }
        return res.orElse(null);
    }
}
