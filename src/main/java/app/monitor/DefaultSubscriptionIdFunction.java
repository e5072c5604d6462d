/*
 * Returns Android's default data subscription id; the holder is cast to PhoneInfoHolder, so other
 * types throw, but its contents are never read.
 */
package app.monitor;

import android.telephony.SubscriptionManager;

public class DefaultSubscriptionIdFunction extends TelephonyProvider {

    @Override
    public Object convert(Object holder) {
        return getDefaultSubscriptionId((PhoneInfoHolder) holder);
    }

    public Integer getDefaultSubscriptionId(PhoneInfoHolder variables) {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
