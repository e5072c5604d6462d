package com.v3d.android.library.core.configuration;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Mode de fonctionnement en roaming.
 */
@Keep
public enum RoamingMode {

    OFF,
    ON,
    WIFI_ONLY;

    // Liste des valeurs de l'enum, exposée via getEntries().
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same cached list on every call, in declaration order: OFF, ON, WIFI_ONLY.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
