/*
 * Gson model for an on/off flag and a gateway string, defaulting to disabled and to an empty
 * string, so an absent gateway key gives "" rather than null.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsEnrichment {
    @Expose
    @SerializedName("enable")
    private boolean enable = false;
    @Expose
    @SerializedName("gateway")
    @NonNull
    private String gateway = "";

    @NonNull
    public String getGateway() {
        return gateway;
    }

    public boolean isEnable() {
        return enable;
    }
}
