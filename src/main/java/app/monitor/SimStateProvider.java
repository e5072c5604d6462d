package app.monitor;

import android.telephony.TelephonyManager;

/**
 * Fetch the sim status
 */
public class SimStateProvider extends TelephonyProvider {

    @Override
    public Object convert(Object phoneHolder) {
        // Argument must be a PhoneInfoHolder; any other type throws ClassCastException.
        return getSimState((PhoneInfoHolder) phoneHolder);
    }

    /**
     * Retrieve SIM card state
     *
     * @param object : phone information holder
     * @return : Sim Card state, or null without telephony manager
     */
    public Integer getSimState(PhoneInfoHolder object) {
        TelephonyManager manager = getTelephonyManager(object);
        return manager == null ? null : manager.getSimState();
    }
}
