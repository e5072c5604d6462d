package unnamed;

import p00.a_2;
import p00.b;

/**
 * Reordering constants changes the values() order passed to b.a below.
 */
public enum BillingFrequency {
    RECURRING,
    ONE_SHOT,
    UNKNOWN;

    private static final a_2 entries = b.a(values());
}
