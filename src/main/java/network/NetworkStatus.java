package network;

/**
 * The registration state of the phone on the mobile network, as the monitoring agent records it.
 * Parcels store the ordinal, which fromCode reads back.
 */
public enum NetworkStatus {
    UNKNOWN,
    HOME_NETWORK,
    ROAMING,
    ROAMING_NATIONAL,
    ROAMING_INTERNATIONAL,
    NO_SERVICE,
    EMERGENCY_ONLY,
    AIRPLANE;

    /** The status stored under the given ordinal; UNKNOWN for a code out of range. */
    public static NetworkStatus fromCode(int code) {
        NetworkStatus[] all = values();
        return code >= 0 && code < all.length ? all[code] : UNKNOWN;
    }
}
