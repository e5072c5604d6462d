/*
 * Two recovery channels, phone number or email. @Keep preserves the names, and getEntries returns
 * one list built once in declaration order.
 */
package com.dalrera.android.services.authent.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum RescueMedia {
    PHONE_NUMBER,
    EMAIL;

    private static final EnumEntries<RescueMedia> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RescueMedia> getEntries() {
        return entries;
    }
}
