/*
 * Voice test step holding a phone number and a timeout, plus the inherited user-activity flag. It
 * has setters for both values, so they can be changed after decoding. The number defaults to an
 * empty string and the timeout to 0.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voicetest extends Step
{

    @Expose
    @SerializedName("phonenumber")
    @NonNull
    private String phonenumber = "";

    @Expose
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
