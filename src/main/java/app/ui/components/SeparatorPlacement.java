/*
 * Seven separator placements covering single positions, pairs of positions, none or all, as plain
 * constants.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SeparatorPlacement {
    Start,
    Middle,
    End,
    None,
    StartMiddle,
    MiddleEnd,
    All;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
