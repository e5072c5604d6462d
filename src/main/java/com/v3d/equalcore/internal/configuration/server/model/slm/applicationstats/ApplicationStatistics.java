/*
 * Gson wrapper for one "slm" object read as a SlmApplicationStatistics; unlike the other slm
 * wrappers it has no default, so getSlm returns null when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import com.v3d.equalcore.internal.configuration.server.model.slm.SlmApplicationStatistics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationStatistics {

    @Expose
    @SerializedName("slm")
    private SlmApplicationStatistics slm;

    public SlmApplicationStatistics getSlm() {
        return slm;
    }

    public void setSlm(SlmApplicationStatistics slm) {
        this.slm = slm;
    }
}
