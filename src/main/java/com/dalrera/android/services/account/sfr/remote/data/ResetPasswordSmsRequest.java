package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Adds the notification media to the login-verification request. The login itself is held by
 * VerifyLoginRequest.
 */
public class ResetPasswordSmsRequest extends VerifyLoginRequest {

    @a_2
    @c_2("notificationMedia")
    private String notificationMedia;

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
