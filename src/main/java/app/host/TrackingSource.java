/*
 * Enum with two constants, sun and omniture, plus a Kotlin entries list.
 */
package app.host;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackingSource {
    sun,
    omniture;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
