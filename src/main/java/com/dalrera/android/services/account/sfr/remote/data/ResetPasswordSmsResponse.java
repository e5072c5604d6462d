/*
 * Gson model for the SMS reset reply. It holds an error under wsPasswordError and the notification
 * details under notification, and each is null when its key is missing.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordSmsResponse {

    /**
     * The error reuses the CasAuthError type, read from the wsPasswordError key.
     */
    @Expose
    @SerializedName("wsPasswordError")
    private CasAuthError error;

    @Expose
    @SerializedName("notification")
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

    /**
     * Returns an empty string, so string conversion shows neither the error nor the notification.
     */
    @Override
    public String toString() {
        return "";
    }
}
