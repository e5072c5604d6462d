/*
 * Enumerates seven connection states, from UNKNOWN through CONNECTED to DISABLED_BY_USER.
 */
package cellular.band;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    SUSPENDED,
    DISCONNECTING,
    DISCONNECTED,
    DISABLED_BY_USER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
