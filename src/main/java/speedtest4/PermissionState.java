package speedtest4;

/**
 * The constant order fixes the ordinals, and $ENTRIES lists the constants in that order.
 */
public enum PermissionState {
    GRANTED,
    CAN_BE_REQUESTED,
    REFUSED;

    private static final p00.a_2 $ENTRIES = p00.b.a(values());
}
