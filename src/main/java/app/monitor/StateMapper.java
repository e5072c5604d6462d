package app.monitor;

import cellular.band.ConnectionState;
import telephony.ConnectionStatus;

public abstract class StateMapper {

    public static ConnectionStatus toConnectionState(ConnectionState connectionState) {
        // Each listed state maps to the ConnectionStatus of the same name, and any other value
        // gives UNKNOWN. A null argument throws NullPointerException here.
        switch (connectionState) {
            case CONNECTING:
                return ConnectionStatus.CONNECTING;
            case CONNECTED:
                return ConnectionStatus.CONNECTED;
            case SUSPENDED:
                return ConnectionStatus.SUSPENDED;
            case DISCONNECTING:
                return ConnectionStatus.DISCONNECTING;
            case DISCONNECTED:
                return ConnectionStatus.DISCONNECTED;
            case DISABLED_BY_USER:
                return ConnectionStatus.DISABLED_BY_USER;
        }
        return ConnectionStatus.UNKNOWN;
    }

}
