/*
 * Gson wrapper for one "slm" object, read as a SlmVoice; the pre-built default keeps getSlmVoice
 * non-null when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voice {
    @Expose
    @SerializedName("slm")
    @NonNull
    private SlmVoice mSlmVoice = new SlmVoice();

    @NonNull
    public SlmVoice getSlmVoice() {
        return mSlmVoice;
    }


}
