/*
 * Reads a phone's network operator name through its telephony manager, returning null when none is
 * available; convert applies this to a phone-info object.
 */
package app.monitor;

import android.telephony.TelephonyManager;

public class OperatorNameReader extends TelephonyProvider {
    public OperatorNameReader() {
    }

    public String getOperatorName(final PhoneInfoHolder phone) {
        TelephonyManager tm = getTelephonyManager(phone);
        return tm != null ? tm.getNetworkOperatorName() : null;
    }

    @Override
    public Object convert(final Object input) {
        return getOperatorName((PhoneInfoHolder) input);
    }
}
