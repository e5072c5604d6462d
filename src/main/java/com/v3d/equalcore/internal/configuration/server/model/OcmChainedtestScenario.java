/*
 * Gson model for one scenario: GPS settings, iteration count, label, spooler and survey modes,
 * steps, survey test and duration, each mapped from its own JSON key with plain getters and
 * setters. Nothing is checked, so unset numbers read as 0 and unset objects as null.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OcmChainedtestScenario {

    /**
     * Spooler modes
     */
    public static final int SPOOLER_MODE_DISABLED_DURING_TEST = 0;
    /**
     * The spoolmode field is a plain int, so nothing limits it to these two constants; an absent
     * key gives 0, which matches SPOOLER_MODE_DISABLED_DURING_TEST.
     */
    public static final int SPOOLER_MODE_SEND_AFTER_STEP = 1;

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
    @Expose
    @SerializedName("surveymode")
    private int surveymode;
    @Expose
    @SerializedName("surveytest")
    private SurveyTest mSurveyTest;
    /**
     * Read from "duration" but has no setter, so only deserialization sets it; it is 0 when
     * absent.
     */
    @Expose
    @SerializedName("duration")
    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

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

    @Nullable
    public Steps getSteps() {
        return steps;
    }

    public SurveyTest getSurveyTest() {
        return mSurveyTest;
    }

    public int getSurveymode() {
        return surveymode;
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

    public void setSurveyTest(SurveyTest pSurveyTest) {
        mSurveyTest = pSurveyTest;
    }

    public void setSurveymode(int pSurveyMode) {
        surveymode = pSurveyMode;
    }
}
