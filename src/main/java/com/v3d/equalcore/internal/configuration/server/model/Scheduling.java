/*
 * Gson model for scheduling: an enabled flag plus a list of Period windows read from "period",
 * defaulting to off and an empty list.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Scheduling {
    @Expose
    @SerializedName("enabled")
    private boolean enabled = false;
    @Expose
    @SerializedName("period")
    @NonNull
    private List<Period> period = new ArrayList<>();

    @NonNull
    public List<Period> getPeriod() {
        return period;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPeriod(@NonNull List<Period> pPeriod) {
        this.period = pPeriod;
    }
}
