package jalsarel;

import p00.a_2;
import p00.b;

/**
 * Constant order fixes each ordinal() and the order values() returns.
 */
public enum AccountType {
    PRIMARY,
    GUEST,
    IOT;

    private static final a_2 ENTRIES = b.a(values());
}
