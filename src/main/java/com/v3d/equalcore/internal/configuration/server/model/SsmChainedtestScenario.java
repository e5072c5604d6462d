/*
 * Gson model for one scheduled scenario: GPS settings, iteration, label, mode, steps, scheduling
 * windows, adaptive and random timers and an ignore-cancel setting come from JSON. Triggers and
 * filters are transient, so Gson neither reads nor writes them; they start empty and change only
 * through their setters or by editing the returned lists.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.steps.TestFilter;
import com.v3d.equalcore.internal.configuration.server.model.steps.TestTrigger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SsmChainedtestScenario {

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
    @SerializedName("mode")
    private int mode;
    @Expose
    @SerializedName("steps")
    private Steps steps;
    /**
     * Defaults to a disabled Scheduling with no periods, so getScheduling returns an object when
     * the key is absent.
     */
    @Expose
    @SerializedName("scheduling")
    private Scheduling scheduling = new Scheduling();
    @Expose
    @SerializedName("adaptivetimer")
    private AdaptiveTimer mAdaptiveTimer;
    /**
     * Stays null when the "randomtimer" key is absent.
     */
    @Expose
    @SerializedName("randomtimer")
    @Nullable
    private RandomTimer mRandomTimer;
    /**
     * Kept as the raw int; getIgnoreCancelMode turns it into a boolean.
     */
    @Expose
    @SerializedName("ignorecancel")
    private int mIgnoreCancelMode;

    /**
     * Each getter hands back the stored list itself, so adding to it changes this scenario.
     */
    @NonNull
    private transient List<TestTrigger> mTriggers = new ArrayList<>();
    @NonNull
    private transient List<TestFilter> mFilters = new ArrayList<>();

    public AdaptiveTimer getAdaptiveTimer() {
        return mAdaptiveTimer;
    }

    @NonNull
    public List<TestFilter> getFilters() {
        return mFilters;
    }

    public Gps getGps() {
        return gps;
    }

    public boolean getIgnoreCancelMode() {
        // True only for positive values: 1 or 5 give true, while 0, an absent key, or -1 give
        // false.
        return mIgnoreCancelMode > 0;
    }

    public int getIteration() {
        return iteration;
    }

    public String getLabel() {
        return label;
    }

    public int getMode() {
        return mode;
    }

    @Nullable
    public RandomTimer getRandomTimer() {
        return mRandomTimer;
    }

    @NonNull
    public Scheduling getScheduling() {
        return scheduling;
    }

    public Steps getSteps() {
        return steps;
    }

    @NonNull
    public List<TestTrigger> getTriggers() {
        return mTriggers;
    }

    public void setAdaptiveTimer(AdaptiveTimer pAdaptiveTimer) {
        mAdaptiveTimer = pAdaptiveTimer;
    }

    public void setFilters(@NonNull List<TestFilter> pFilters) {
        mFilters = pFilters;
    }

    public void setGps(Gps pGps) {
        gps = pGps;
    }

    public void setIteration(int pIteration) {
        iteration = pIteration;
    }

    public void setMode(int pMode) {
        mode = pMode;
    }

    public void setRandomTimer(@Nullable RandomTimer pRandomTimer) {
        mRandomTimer = pRandomTimer;
    }

    public void setSteps(Steps pSteps) {
        steps = pSteps;
    }

    public void setTriggers(@NonNull List<TestTrigger> pTriggers) {
        mTriggers = pTriggers;
    }
}
