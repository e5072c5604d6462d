package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.steps.Step;

import java.util.ArrayList;

/**
 * The steps of a scenario, filled by StepsDeserializer from the "step" key.
 */
public class Steps {

    @NonNull
    private ArrayList<Step> steps = new ArrayList<>();

    @NonNull
    public ArrayList<Step> getSteps() {
        return steps;
    }

    public void setSteps(@NonNull ArrayList<Step> steps) {
        this.steps = steps;
    }
}
