/*
 * Three permission outcomes. $ENTRIES holds the Kotlin EnumEntries list built from values().
 */
package speedtest4;

public enum PermissionState {
    GRANTED,
    CAN_BE_REQUESTED,
    REFUSED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
