package network;

/**
 * The state of the mobile data connection, as the monitoring agent records it with a radio
 * measure (UNKNOWN until a measure fills it; StateMapper maps the measured state to it, the TBM
 * data session the Wi-Fi one). Parcels store the ordinal, which fromCode reads back; the ordinals
 * are the data-connection codes NetworkMappers sends.
 */
public enum DataState {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    SUSPENDED,
    DISCONNECTING,
    DISCONNECTED,
    DISABLED_BY_USER;

    /** The state stored under the given ordinal; UNKNOWN for a code out of range. */
    public static DataState fromCode(int code) {
        DataState[] all = values();
        return code >= 0 && code < all.length ? all[code] : UNKNOWN;
    }
}
