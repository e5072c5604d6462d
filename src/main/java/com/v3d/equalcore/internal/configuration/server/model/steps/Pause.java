package com.v3d.equalcore.internal.configuration.server.model.steps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pause between two steps. period reads 0 until set.
 */
public class Pause extends Step {

    @Expose
    @SerializedName("period")
    private int period;

    public int getPeriod() {
        return period;
    }
}
