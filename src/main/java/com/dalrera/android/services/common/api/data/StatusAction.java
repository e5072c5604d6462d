/*
 * Status outcomes, each tied to an int code. getEntries lists them in declaration order.
 */
package com.dalrera.android.services.common.api.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StatusAction {
    ACTION_OK(0),
    ACTION_SHOULD_WORK(1),
    ACTION_UPGRADE_MODE_RECOMMENDED(2),
    ACTION_UPGRADE_MODE_MANDATORY(3),
    ACTION_NOT_COMPATIBLE(4);

    private static final EnumEntries<StatusAction> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Codes 0 to 4 follow declaration order, so each equals ordinal(). Nothing here maps a code
     * back to a constant.
     */
    private final int value;

    StatusAction(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<StatusAction> getEntries() {
        return entries;
    }
}
