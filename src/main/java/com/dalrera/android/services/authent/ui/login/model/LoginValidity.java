/*
 * Three-state result: UNKNOWN beside VALID and INVALID. @Immutable lets Compose treat values as
 * stable, and @Keep preserves the names under shrinking.
 */
package com.dalrera.android.services.authent.ui.login.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.Immutable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
@Immutable
public enum LoginValidity {
    UNKNOWN,
    VALID,
    INVALID;

    private static final EnumEntries<LoginValidity> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoginValidity> getEntries() {
        return entries;
    }
}
