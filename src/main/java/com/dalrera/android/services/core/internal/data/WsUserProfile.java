/*
 * The wire form of a user profile, with JSON keys "ts", "idAsc", "logins", "civilite", "prenom"
 * and "nom". It converts to and from UserProfile, turning the timestamp into and out of a compact
 * UTC string through UtcDateUtils and mapping "nom" to lastName.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;

import com.dalrera.android.services.common.api.data.UserProfile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.UtcDateUtils;

public class WsUserProfile {

    @Expose
    @SerializedName("ts")
    private String timestamp;

    @Expose
    @SerializedName("idAsc")
    private String idAsc;

    @Expose
    @SerializedName("logins")
    private List<String> logins = null;

    @Expose
    @SerializedName("civilite")
    private String title;

    @Expose
    @SerializedName("prenom")
    private String firstName;

    @Expose
    @SerializedName("nom")
    private String name;

    public WsUserProfile() {

    }

    /**
     * Parses the stored timestamp string again on every call and returns a new UserProfile each
     * time.
     */
    public UserProfile getUserProfile() {

        return new UserProfile(UtcDateUtils.parseCompactUtc(timestamp),
                idAsc,
                logins,
                title,
                firstName,
                name);
    }

    /**
     * userProfile must be non-null. The logins list is assigned by reference, so this object and
     * the source share it.
     */
    public WsUserProfile(UserProfile userProfile) {
        this.timestamp = UtcDateUtils.formatCompactUtc(userProfile.timestamp);
        this.idAsc = userProfile.idAsc;
        this.logins = userProfile.logins;
        this.title = userProfile.title;
        this.firstName = userProfile.firstName;
        this.name = userProfile.lastName;
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
