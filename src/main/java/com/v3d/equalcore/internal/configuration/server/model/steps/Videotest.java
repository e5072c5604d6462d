package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Step with a video id, a timeout and a provider. videoid starts empty, and both ints read 0 until
 * filled.
 */
public class Videotest extends Step
{

    @Exposed
    @SerializedName("videoid")
    @NonNull
    private String videoid = "";

    @Exposed
    @SerializedName("timeout")
    private int timeout;

    @Exposed
    @SerializedName("provider")
    private int provider;

    @NonNull
    public String getVideoid() {
        return videoid;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getProvider() {
        return provider;
    }
}
