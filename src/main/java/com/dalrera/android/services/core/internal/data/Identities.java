package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Identities holds both Application and Network user identities.
 * Its content is built by Gson deserialization.
 */
public class Identities {

    /**
     * Stays null when the JSON has no such key; callers must handle null, not only empty lists.
     */
    @SuppressWarnings("CanBeFinal")
    @Expose
    @SerializedName("networkIdentities")
    private List<WsIdentity> networkIdentities = null;

    @SuppressWarnings("CanBeFinal")
    @Expose
    @SerializedName("applicationIdentities")
    private List<WsIdentity> applicationIdentities = null;

    /**
     * @return a List of the Application identities
     */
    public List<WsIdentity> getApplicationIdentities() {
        // Returns the stored list itself, so changes made through it change this object.
        return applicationIdentities;
    }

    /**
     * @return a List of the Network identities
     */
    public List<WsIdentity> getNetworkIdentities() {
        return networkIdentities;
    }

    /**
     * Set a List of Application identities
     */
    public void setApplicationIdentities(List<WsIdentity> applicationIdentities) {
        this.applicationIdentities = applicationIdentities;
    }

    /**
     * Set a List of Network identities
     */
    public void setNetworkIdentities(List<WsIdentity> networkIdentities) {
        this.networkIdentities = networkIdentities;
    }

    @NonNull
    @Override
    public String toString() {
        // Always returns an empty string.
        return "";
    }
}
