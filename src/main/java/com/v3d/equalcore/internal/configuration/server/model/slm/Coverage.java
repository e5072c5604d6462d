/*
 * Gson wrapper for one "slm" object, read as a SlmCoverage; the pre-built default keeps getSlm
 * non-null when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coverage {
    @Expose
    @SerializedName("slm")
    @NonNull
    private SlmCoverage slm = new SlmCoverage();

    @NonNull
    public SlmCoverage getSlm() {
        return slm;
    }


}
