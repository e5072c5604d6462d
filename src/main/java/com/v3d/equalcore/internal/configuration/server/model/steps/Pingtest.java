/*
 * Ping test step with a target URL that defaults to an empty string and a timeout left at 0 when
 * absent, plus the inherited user-activity flag.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pingtest extends Step
{

    @Expose
    @SerializedName("url")
    @NonNull
    private String url = "";

    @Expose
    @SerializedName("timeout")
    private int timeout;

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }
}
