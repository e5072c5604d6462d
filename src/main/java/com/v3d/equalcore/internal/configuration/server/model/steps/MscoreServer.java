package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server of an mscore or scoring step. url starts empty rather than null.
 */
public class MscoreServer {

    @Expose
    @SerializedName("url")
    @NonNull
    private String url = "";

    @NonNull
    public String getUrl() {
        return url;
    }
}
