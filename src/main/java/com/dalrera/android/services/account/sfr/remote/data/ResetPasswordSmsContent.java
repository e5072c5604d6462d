package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * Describes where a reset notification was sent, as an address plus the media used.
 */
public class ResetPasswordSmsContent {

    /**
     * The annotation value is spelled differently from the field name. Renaming the field leaves
     * the annotation string unchanged.
     */
    @c_2("notificationAdresse")
    @a_2
    private String notificationAddress;

    @c_2("notificationMedia")
    @a_2
    private String notificationMedia;

    public String getNotificationAddress() {
        return notificationAddress;
    }

    public String getNotificationMedia() {
        return notificationMedia;
    }

    public void setNotificationAddress(String notificationAddress) {
        this.notificationAddress = notificationAddress;
    }

    public void setNotificationMedia(String notificationMedia) {
        this.notificationMedia = notificationMedia;
    }

    @Override
    public String toString() {
        return "";
    }
}
