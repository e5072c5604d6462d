package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

public class StatusCalculation
{
    /**
     * The field name differs from the key "enabled". Renaming the field leaves the key unchanged.
     */
    @Exposed
    @SerializedName("enabled")
    private boolean enable = true;
    @Exposed
    @SerializedName("forcesuccess")
    private boolean forcesuccess = false;
    /**
     * Starts at -1 until set. This class has getters only.
     */
    @Exposed
    @SerializedName("radioextratime")
    private int radioextratime = -1;
    /**
     * Starts as an empty Rules object, so getRules is non-null from construction.
     */
    @Exposed
    @SerializedName("rules")
    @NonNull
    private Rules rules = new Rules();

    public int getRadioextratime() {
        return radioextratime;
    }

    @NonNull
    public Rules getRules() {
        return rules;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isForcesuccess() {
        return forcesuccess;
    }
}
