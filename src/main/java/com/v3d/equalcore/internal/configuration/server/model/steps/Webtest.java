package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Step with a URL and a timeout. url starts empty rather than null, and timeout reads 0 until set.
 */
public class Webtest extends Step
{

    @Exposed
    @SerializedName("url")
    @NonNull
    private String url = "";

    @Exposed
    @SerializedName("timeout")
    private int timeout;

    @NonNull
    public String getUrl()
    {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }
}
