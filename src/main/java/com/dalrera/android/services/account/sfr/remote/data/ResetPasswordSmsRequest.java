/*
 * Request body for a password reset by SMS. It passes the login to VerifyLoginRequest and adds the
 * notificationMedia field, and it is itself the base of the email request.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordSmsRequest extends VerifyLoginRequest {

    @Expose
    @SerializedName("notificationMedia")
    private String notificationMedia;

    /**
     * The login goes to the superclass constructor; only notificationMedia is stored here.
     */
    public ResetPasswordSmsRequest(String login, String notificationMedia) {
        super(login);
        this.notificationMedia = notificationMedia;
    }

    public String getNotificationMedia() {
        return notificationMedia;
    }

    public void setNotificationMedia(String notificationMedia) {
        this.notificationMedia = notificationMedia;
    }
}
