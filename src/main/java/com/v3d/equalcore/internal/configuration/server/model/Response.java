/*
 * Gson model for the "response" object: an optional status string and a Configuration that starts
 * as a default instance, so getConfiguration returns an object even when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @Expose
    @SerializedName("status")
    @Nullable
    private String status;

    @Expose
    @SerializedName("configuration")
    @NonNull
    private Configuration configuration = new Configuration();

    @NonNull
    public Configuration getConfiguration() {
        return configuration;
    }

    @Nullable
    public String getStatus() {
        return status;
    }
}
