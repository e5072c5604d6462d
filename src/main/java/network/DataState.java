package network;

/**
 * The state of the mobile data connection, as the monitoring agent records it with a radio
 * measure (UNKNOWN until a measure fills it). Parcels store the ordinal, which fromCode reads back.
 */
public enum DataState {
    UNKNOWN,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    DISABLED_BY_USER;

    /** The state stored under the given ordinal; UNKNOWN for a code out of range. */
    public static DataState fromCode(int code) {
        DataState[] all = values();
        return code >= 0 && code < all.length ? all[code] : UNKNOWN;
    }
}
