/*
 * Enumerates eleven service states, from UNKNOWN and NO_SERVICE through home, roaming and airplane
 * states.
 */
package cellular.band;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkServiceState {
    UNKNOWN,
    NO_SERVICE,
    EMERGENCY_ONLY,
    SEARCHING,
    BUSY,
    HOME_NETWORK,
    DENIED,
    ROAMING_INTERNATIONAL,
    AIRPLANE,
    ROAMING_NATIONAL,
    ROAMING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
