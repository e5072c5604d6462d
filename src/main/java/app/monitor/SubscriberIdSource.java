package app.monitor;

import android.telephony.TelephonyManager;

/**
 * The SIM's subscriber id (IMSI), null without a telephony manager.
 */
public class SubscriberIdSource extends TelephonyProvider {
    @Override
    public Object convert(Object holder) {
        TelephonyManager manager = getTelephonyManager((PhoneInfoHolder) holder);
        return manager == null ? null : manager.getSubscriberId();
    }
}
