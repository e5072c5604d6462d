/*
 * Checked exception that optionally carries a detail message and adds no fields.
 */
package com.welvelia.android.util.security;

public class SFRSecurityException extends Exception {

    public SFRSecurityException() {
    }

    public SFRSecurityException(String detailMessage) {
        super(detailMessage);
    }
}
