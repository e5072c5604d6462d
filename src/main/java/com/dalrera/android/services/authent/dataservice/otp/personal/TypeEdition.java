/*
 * Enumerates four contact-detail kinds for editing. @Keep keeps the names through code shrinking.
 */
package com.dalrera.android.services.authent.dataservice.otp.personal;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum TypeEdition {
    ADRESSE_CONTACT,
    EMAIL_CONTACT,
    NUMERO_MOBILE_CONTACT,
    NUMERO_FIXE_CONTACT;

    /**
     * Built once from values(), so getEntries returns the same list in declaration order on every
     * call.
     */
    private static final EnumEntries<TypeEdition> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TypeEdition> getEntries() {
        return entries;
    }
}
