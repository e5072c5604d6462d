package network;

/**
 * The state of the mobile data connection, as the monitoring agent records it with a radio
 * measure (UNKNOWN until a measure fills it).
 */
public enum DataState {
    UNKNOWN,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    DISABLED_BY_USER
}
