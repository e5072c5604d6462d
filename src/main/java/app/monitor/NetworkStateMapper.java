/*
 * Normalises a ConnectionState: DISABLED, SEARCHING, CONNECTED and DISCONNECTED come back
 * unchanged, while null or any other constant becomes UNKNOWN.
 */
package app.monitor;

import app.network.ConnectionState;

public abstract class NetworkStateMapper {

    public static ConnectionState mapState(ConnectionState networkState) {
        // The null check comes first because a switch on a null enum throws NullPointerException.
        if (networkState != null) {
            switch (networkState) {
                case DISABLED:
                    return ConnectionState.DISABLED;
                case SEARCHING:
                    return ConnectionState.SEARCHING;
                case CONNECTED:
                    return ConnectionState.CONNECTED;
                case DISCONNECTED:
                    return ConnectionState.DISCONNECTED;
                default:
                    break;
            }
        }
        return ConnectionState.UNKNOWN;
    }
}
