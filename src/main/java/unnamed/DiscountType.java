package unnamed;

import p00.a_2;
import p00.b;

public enum DiscountType {
    PERMANENT,
    TEMPORARY,
    UNKNOWN;

    /**
     * Built once from values(), so constant order determines its input order.
     */
    private static final a_2 entries = b.a(values());
}
