/*
 * Returns the SIM operator string from the holder's TelephonyManager, or null when none is
 * available.
 */
package app.monitor;

import android.telephony.TelephonyManager;

public class SimOperatorProvider extends TelephonyProvider {
    @Override
    public Object provide(Object holder) {
        return getSimOperator((PhoneInfoHolder)holder);
    }

    public String getSimOperator(PhoneInfoHolder holder) {

        TelephonyManager manager = getTelephonyManager(holder);
        return (manager != null) ? manager.getSimOperator() : null;
    }
}
