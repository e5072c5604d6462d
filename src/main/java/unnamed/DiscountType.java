package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiscountType {
    PERMANENT,
    TEMPORARY,
    UNKNOWN;

    /**
     * Built once from values(), so constant order determines its input order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
