/*
 * Wraps the "rule" array of voice status rules, so StatusCalculation can hold the rules as one
 * object.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rules
{
    @Expose
    @SerializedName("rule")
    @NonNull
    private ArrayList<Rule> rule = new ArrayList<>();

    /**
     * Returns the backing ArrayList typed as List, so changes made through it alter this instance.
     */
    @NonNull
    public List<Rule> getRule() {
        return rule;
    }

    public void setRule(@NonNull ArrayList<Rule> rule) {
        this.rule = rule;
    }
}
