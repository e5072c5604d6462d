package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Error and notification are separate fields, and either may be null, so check each independently.
 */
public class ResetPasswordSmsResponse {

    @a_2
    @c_2("wsPasswordError")
    private CasAuthError error;

    @a_2
    @c_2("notification")
    private ResetPasswordSmsContent notification;

    public CasAuthError getError() {
        return error;
    }

    public ResetPasswordSmsContent getNotification() {
        return notification;
    }

    public void setError(CasAuthError error) {
        this.error = error;
    }

    public void setNotification(ResetPasswordSmsContent notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "";
    }
}
