/*
 * Gson model for the notification part of an SMS reset reply: the address the notification went to
 * and the medium used.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordSmsContent {

    /**
     * Bound to the JSON key spelled notificationAdresse, which differs from the Java field name;
     * only the annotation links the two.
     */
    @SerializedName("notificationAdresse")
    @Expose
    private String notificationAddress;

    /**
     * Uses the same key, notificationMedia, as the request field of the same name.
     */
    @SerializedName("notificationMedia")
    @Expose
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

    /**
     * Returns an empty string, so string conversion hides the notification address.
     */
    @Override
    public String toString() {
        return "";
    }
}
