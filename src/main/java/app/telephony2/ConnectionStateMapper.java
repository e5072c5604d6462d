/*
 * Translates an Android TelephonyManager data-state code and an on/off flag into a
 * ConnectionState. It is reached through the single shared INSTANCE, and the private constructor
 * prevents other instances.
 */
package app.telephony2;

import android.telephony.TelephonyManager;

import cellular.band.ConnectionState;

public final class ConnectionStateMapper {
    public static final ConnectionStateMapper INSTANCE = new ConnectionStateMapper();

    private ConnectionStateMapper() {
    }

    public final ConnectionState toConnectionState(int dataState, boolean isOn) {
        switch (dataState) {
            case TelephonyManager.DATA_DISCONNECTED:
                // A disconnected state is split by the flag: isOn false gives DISABLED_BY_USER,
                // and isOn true gives DISCONNECTED.
                return !isOn ? ConnectionState.DISABLED_BY_USER : ConnectionState.DISCONNECTED;
            case TelephonyManager.DATA_CONNECTING:
                return ConnectionState.CONNECTING;
            case TelephonyManager.DATA_CONNECTED:
                return ConnectionState.CONNECTED;
            case TelephonyManager.DATA_SUSPENDED:
                return ConnectionState.SUSPENDED;
            // Any code outside the four handled constants falls through to UNKNOWN instead of
            // throwing.
            default:
                return ConnectionState.UNKNOWN;
        }
    }
}
