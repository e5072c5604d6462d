/*
 * Five lock states: FREE, RESERVED, LOCKED, DONE and RESET. getEntries returns one cached list in
 * declaration order.
 */
package com.dalrera.android.services.common.api.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LockStatus {
    FREE,
    RESERVED,
    LOCKED,
    DONE,
    RESET;

    private static final EnumEntries<LockStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LockStatus> getEntries() {
        return entries;
    }
}
