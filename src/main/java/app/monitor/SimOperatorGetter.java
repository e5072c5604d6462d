package app.monitor;

import android.telephony.TelephonyManager;

/**
 * The SIM's operator code (MCC and MNC), null without a telephony manager.
 */
public class SimOperatorGetter extends TelephonyProvider {
    @Override
    public Object convert(Object holder) {
        TelephonyManager manager = getTelephonyManager((PhoneInfoHolder) holder);
        return manager == null ? null : manager.getSimOperator();
    }
}
