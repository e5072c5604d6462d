/*
 * Gson wrapper for one "slm" object, read as a SlmPdp; the default instance keeps getSlm non-null
 * when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pdp {
    @Expose
    @SerializedName("slm")
    @NonNull
    private SlmPdp slm = new SlmPdp();

    @NonNull
    public SlmPdp getSlm() {
        return slm;
    }
}
