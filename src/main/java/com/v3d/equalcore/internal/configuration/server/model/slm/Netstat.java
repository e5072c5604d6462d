/*
 * Gson wrapper for one "slm" object, read as a SlmNetstat; the pre-built default keeps getSlm
 * non-null when the key is missing.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Netstat {

    @Expose
    @SerializedName("slm")
    @NonNull
    private SlmNetstat slm = new SlmNetstat();

    @NonNull
    public SlmNetstat getSlm() {
        return slm;
    }

}
