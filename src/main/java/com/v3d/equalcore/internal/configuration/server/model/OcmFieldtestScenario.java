/*
 * Gson model for one scenario with GPS settings, iteration count, label, spooler mode and steps,
 * read from JSON and also settable in code. It uses the same first five keys as
 * OcmChainedtestScenario but has no survey fields or duration.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OcmFieldtestScenario {
    @Expose
    @SerializedName("gps")
    private Gps gps;
    @Expose
    @SerializedName("iteration")
    private int iteration;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("spoolmode")
    private int spoolmode;
    @Expose
    @SerializedName("steps")
    private Steps steps;

    public Gps getGps() {
        return gps;
    }

    public int getIteration() {
        return iteration;
    }

    public String getLabel() {
        return label;
    }

    public int getSpoolmode() {
        return spoolmode;
    }

    public Steps getSteps() {
        return steps;
    }

    public void setGps(Gps pGps) {
        gps = pGps;
    }

    public void setIteration(int pIteration) {
        iteration = pIteration;
    }

    public void setLabel(String pLabel) {
        label = pLabel;
    }

    public void setSpoolmode(int pSpoolMode) {
        spoolmode = pSpoolMode;
    }

    public void setSteps(Steps pSteps) {
        steps = pSteps;
    }

}
