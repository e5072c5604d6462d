/*
 * Maps an Android TelephonyManager SIM_STATE code to a SimStatus; the second argument is never
 * read.
 */
package app.monitor;

import android.telephony.TelephonyManager;

import app.probe.SimStatus;

/**
 * Maps a TelephonyManager SIM_STATE code to the SIM's status (sim.util.SimStateMapper's rule).
 */
public class SlotHolder implements TwoArgFunction {
    @Override
    public Object apply(Object value, Object holder) {
        // Precondition: the value must be a non-null Integer, since unboxing a null throws
        // NullPointerException.
        switch ((Integer) value) {
            case TelephonyManager.SIM_STATE_ABSENT: return SimStatus.ABSENT;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: return SimStatus.PIN_REQUIRE;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: return SimStatus.PUK_REQUIRE;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED: return SimStatus.NETWORK_LOCKED;
            case TelephonyManager.SIM_STATE_READY: return SimStatus.READY;
            // Every unlisted code, such as SIM_STATE_NOT_READY or SIM_STATE_CARD_IO_ERROR, becomes
            // UNKNOWN.
            default: return SimStatus.UNKNOWN;
        }
    }
}
