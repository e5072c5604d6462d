/*
 * Splits errors into BAD_LOGIN and a catch-all OTHER. getEntries returns a list built once from
 * values().
 */
package com.dalrera.android.services.authent.ws.asc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AscErrorType {
    BAD_LOGIN,
    OTHER;

    private static final EnumEntries<AscErrorType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AscErrorType> getEntries() {
        return entries;
    }
}
