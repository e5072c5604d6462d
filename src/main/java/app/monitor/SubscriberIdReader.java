/*
 * Reads a subscriber ID by reflection on the holder's TelephonyManager, using the SIM's
 * subscription ID. It tries a signature that takes an int first, then one that takes a long. It
 * returns null when there is no SIM info or neither call yields a value.
 */
package app.monitor;

import sim.SimIdentifier;

public class SubscriberIdReader extends ReflectionCache {
    public SubscriberIdReader(Instance instance) {
        super(instance);
    }

    @Override
    public Object convert(Object input) {
        // The input must be a PhoneInfoHolder, or the cast throws.
        return readSubscriberId((PhoneInfoHolder) input);
    }

    public String readSubscriberId(PhoneInfoHolder infoHolder) {
        String result = null;
        // Tries the int subscription id signature first, then the long one

        SimIdentifier simIdentifier = infoHolder.getSimInfo();
        if (simIdentifier != null) {

            ProviderResult res = owner.invoke(infoHolder.getTelephonyManager(), "getSubscriberId", "getSubscriberIdInt", intParamTypes, simIdentifier.getSubscriptionId());
            if (res.isPresent()) {
                result = (String) res.getValue();
            } else {
                // This second attempt runs only when the int call returned nothing. The same ID is
                // widened to long.
                res = owner.invoke(infoHolder.getTelephonyManager(), "getSubscriberId", "getSubscriberIdLong", longParamTypes, (long) simIdentifier.getSubscriptionId());
                if (res.isPresent()) {
                    result = (String) res.getValue();
                }
            }
        }
        return result;

    }
}
