/*
 * Two ways to show content, List or Chart; getEntries returns the constants as Kotlin EnumEntries
 * built once.
 */
package app.wifi4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayMode {
    List,
    Chart;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
