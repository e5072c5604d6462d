package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Step for a call to phonenumber. Unlike the other steps, both fields have setters. phonenumber
 * starts empty and timeout starts at 0.
 */
public class Voicetest extends Step
{

    @Exposed
    @SerializedName("phonenumber")
    @NonNull
    private String phonenumber = "";

    @Exposed
    @SerializedName("timeout")
    private int timeout;

    @NonNull
    public String getPhonenumber() {
        return phonenumber;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setPhonenumber(@NonNull String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
