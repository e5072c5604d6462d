/*
 * Four account phases in declaration order; ENTRIES holds them as Kotlin EnumEntries.
 */
package account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Phase {
    Rescue,
    Transformation,
    Finalization,
    FirstConnection;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

}
