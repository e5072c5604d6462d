package app.monitor;

import cellular.band.ConnectionState;
import network.DataState;

public abstract class StateMapper {

    public static DataState toConnectionState(ConnectionState connectionState) {
        // Each listed state maps to the DataState of the same name, and any other value
        // gives UNKNOWN. A null argument throws NullPointerException here.
        switch (connectionState) {
            case CONNECTING:
                return DataState.CONNECTING;
            case CONNECTED:
                return DataState.CONNECTED;
            case SUSPENDED:
                return DataState.SUSPENDED;
            case DISCONNECTING:
                return DataState.DISCONNECTING;
            case DISCONNECTED:
                return DataState.DISCONNECTED;
            case DISABLED_BY_USER:
                return DataState.DISABLED_BY_USER;
        }
        return DataState.UNKNOWN;
    }

}
