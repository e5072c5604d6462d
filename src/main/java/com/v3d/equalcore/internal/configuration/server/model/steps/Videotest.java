/*
 * Video test step with a video id, a timeout and a provider number, plus Step's user-activity
 * flag. The id defaults to an empty string, while timeout and provider stay 0 when their keys are
 * absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Videotest extends Step
{

    @Expose
    @SerializedName("videoid")
    @NonNull
    private String videoid = "";

    @Expose
    @SerializedName("timeout")
    private int timeout;

    @Expose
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
