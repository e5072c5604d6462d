/*
 * Two divider orientations, vertical or horizontal, as plain constants without fields.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DividerOrientation {
    Vertical,
    Horizontal;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
