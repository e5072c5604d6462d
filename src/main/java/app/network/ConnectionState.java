package app.network;

import enumentries.EntryList;
import enumentries.EntryLists;

public enum ConnectionState {
    UNKNOWN,
    DISABLED,
    SEARCHING,
    CONNECTED,
    DISCONNECTED;

    /**
     * Built once in declaration order. Reordering constants changes this list and the ordinals.
     */
    private static final EntryList $ENTRIES = EntryLists.create(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
