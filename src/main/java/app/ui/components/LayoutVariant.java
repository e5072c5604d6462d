/*
 * Three plain layout variants, normal, follower and wrapped, with no extra state.
 */
package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LayoutVariant {
    Normal,
    Follower,
    Wrapped;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
