/*
 * Gson wrapper for one "slm" object, read as a SlmApplicationUsage; the pre-built default keeps
 * getSlm non-null when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Application {
    @Expose
    @SerializedName("slm")
    @NonNull
    private SlmApplicationUsage slm = new SlmApplicationUsage();

    @NonNull
    public SlmApplicationUsage getSlm() {
        return slm;
    }

}
