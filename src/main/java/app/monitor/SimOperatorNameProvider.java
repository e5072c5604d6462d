/*
 * Reads the SIM operator name for a phone's subscription through reflective TelephonyManager
 * calls. It tries three method variants in turn and returns the first present result. It returns
 * null when the holder has no SIM info or no variant yields a value. convert lets the class act as
 * a generic converter over PhoneInfoHolder objects.
 */
package app.monitor;

import android.telephony.TelephonyManager;

import sim.SimIdentifier;

public class SimOperatorNameProvider extends ReflectionCache {
    public SimOperatorNameProvider(Instance instance) {
        super(instance);
    }

    public String readSimOperatorName(PhoneInfoHolder phoneInfoHolder) {
        String str = null;
        SimIdentifier simInfo = phoneInfoHolder.getSimInfo();
        if (simInfo != null) {
            int subscriptionId = simInfo.getSubscriptionId();
            Object[] objArr = new Object[1];
            TelephonyManager manager = phoneInfoHolder.getTelephonyManager();
            objArr[0] = Integer.valueOf(subscriptionId);
            // The first attempt passes the subscription id as an int with the int parameter types.
            ProviderResult invoke = this.owner.invoke(manager, "getSimOperatorName", "getSimOperatorNameInt", this.intParamTypes, objArr);
            if (invoke.isPresent()) {
                return (String) invoke.getValue();
            }
            // Falls back to the same method name with the id widened to long.
            invoke = this.owner.invoke(phoneInfoHolder.getTelephonyManager(), "getSimOperatorName", "getSimOperatorNameLong", this.longParamTypes, (long) subscriptionId);
            if (invoke.isPresent()) {
                return (String) invoke.getValue();
            }
            // The last attempt uses getSimOperatorNameForSubscription with an int id.
            invoke = this.owner.invoke(phoneInfoHolder.getTelephonyManager(), "getSimOperatorNameForSubscription", "getSimOperatorNameForSubscription", this.intParamTypes, subscriptionId);
            if (invoke.isPresent()) {
                return (String) invoke.getValue();
            }
        }
        return str;
    }

    @Override
    public Object convert(Object obj) {
        // Any object that is not a PhoneInfoHolder makes the cast throw ClassCastException.
        return readSimOperatorName((PhoneInfoHolder) obj);
    }
}
