package app.monitor;

import android.telephony.SubscriptionManager;

/**
 * Ignores the holder and returns the system's default SMS subscription id.
 */
public class SmsSubscriptionProvider extends TelephonyProvider {
    @Override
    public Object convert(Object holder) {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }
}
