/*
 * Immutable holder that pairs two TelephonyManager instances with a SIM identifier and a slot
 * index, all fixed at construction and exposed through getters.
 */
package app.monitor;

import android.telephony.TelephonyManager;

import sim.SimIdentifier;

public class PhoneInfoHolder {

    /**
     * Arguments are stored as given with no null checks, so a getter returns null if the caller
     * passed null.
     */
    public PhoneInfoHolder(final TelephonyManager telephonyManager, final TelephonyManager secondTelephonyManager, final SimIdentifier pSimInfo, final int slotIndex) {
        this.telephonyManager = telephonyManager;
        this.secondTelephonyManager = secondTelephonyManager;
        this.simInfo = pSimInfo;
        this.slotIndex = slotIndex;
    }

    public SimIdentifier getSimInfo() {
        return simInfo;
    }

    /**
     * Returns the slot index passed to the constructor.
     */
    public int getCellInfo() {
        return slotIndex;
    }

    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    public TelephonyManager getSecondTelephonyManager() {
        return secondTelephonyManager;
    }

    private final TelephonyManager telephonyManager;
    private final TelephonyManager secondTelephonyManager;
    private final SimIdentifier simInfo;
    private final int slotIndex;
}
