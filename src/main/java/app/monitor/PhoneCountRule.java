package app.monitor;

import android.telephony.TelephonyManager;

/**
 * The number of SIM slots the device has, null without a telephony manager.
 */
public class PhoneCountRule extends TelephonyProvider {
    @Override
    public Object convert(Object holder) {
        TelephonyManager manager = getTelephonyManager((PhoneInfoHolder) holder);
        return manager == null ? null : manager.getPhoneCount();
    }
}
