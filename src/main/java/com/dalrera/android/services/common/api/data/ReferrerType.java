/*
 * Source kinds, each paired with a lowercase string. getEntries lists them in declaration order.
 */
package com.dalrera.android.services.common.api.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReferrerType {
    MANUAL("manual"),
    PUSH("push"),
    UNIVERSAL_LINK("universal_link"),
    CROSS_APP("cross_app"),
    WIDGET("widget"),
    REFRESH("refresh");

    private static final EnumEntries<ReferrerType> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Differs from name(): UNIVERSAL_LINK gives "universal_link", CROSS_APP gives "cross_app".
     */
    private final String value;

    ReferrerType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries<ReferrerType> getEntries() {
        return entries;
    }
}
