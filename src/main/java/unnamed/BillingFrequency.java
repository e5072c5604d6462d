package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reordering constants changes the values() order passed to b.a below.
 */
public enum BillingFrequency {
    RECURRING,
    ONE_SHOT,
    UNKNOWN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
