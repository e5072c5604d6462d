/*
 * Request body for a password reset by email. It extends the SMS request, which passes the login
 * up to VerifyLoginRequest and keeps the notification medium, and adds the notificationEndUser
 * flag.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordEmailRequest extends ResetPasswordSmsRequest {

    /**
     * Primitive boolean, so an unset value is false and is still serialized rather than left out.
     */
    @Expose
    @SerializedName("notificationEndUser")
    private boolean notificationEndUser;

    public ResetPasswordEmailRequest(String login, String notificationMedia, boolean notificationEndUser) {
        super(login, notificationMedia);
        this.notificationEndUser = notificationEndUser;
    }

    public boolean getNotificationEndUser() {
        return notificationEndUser;
    }

    public void setNotificationEndUser(boolean notificationEndUser) {
        this.notificationEndUser = notificationEndUser;
    }
}
