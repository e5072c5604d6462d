/*
 * Three account kinds, with a Kotlin entries list built once from values().
 */
package jalsarel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountType {
    PRIMARY,
    GUEST,
    IOT;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
