/*
 * A checked exception with an optional message; callers must catch or declare it.
 */
package com.dalrera.android.services.common.security;

/** @hide */
public class SFRSecurityException extends Exception {

    public SFRSecurityException() {

    }

    public SFRSecurityException(String message) {
        super(message);
    }
}
