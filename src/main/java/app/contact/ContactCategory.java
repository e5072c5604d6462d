/*
 * Fixed set of three contact categories, kept as plain constants with no per-constant state or
 * behaviour.
 */
package app.contact;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactCategory {
    CONTACT,
    BILLING,
    DOCUMENTS;
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
