/*
 * Lists two modes, List and Chart, with entries wrapped by Kotlin's enum helper.
 */
package app.factures;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BillViewMode {
    List,
    Chart;

    private static final EnumEntries<BillViewMode> ENTRIES = EnumEntriesKt.enumEntries(values());
}
