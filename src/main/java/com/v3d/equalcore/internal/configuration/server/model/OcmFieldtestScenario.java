package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Every object field may be null and every int may be 0 until set; nothing here validates them.
 */
public class OcmFieldtestScenario {
    @a_2
    @c("gps")
    private Gps gps;
    @a_2
    @c("iteration")
    private int iteration;
    @a_2
    @c("label")
    private String label;
    @a_2
    @c("spoolmode")
    private int spoolmode;
    @a_2
    @c("steps")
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
