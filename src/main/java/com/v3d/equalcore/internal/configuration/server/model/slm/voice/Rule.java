/*
 * One voice status rule decoded by Gson, carrying an id, a priority and its list of RuleArg
 * entries; Rules holds a list of these.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Rule
{
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("priority")
    private int priority;
    /**
     * Initialized empty, so a rule without "rulearg" still returns a non-null list. setRuleArg
     * replaces the list object rather than copying into it.
     */
    @Expose
    @SerializedName("rulearg")
    @NonNull
    private ArrayList<RuleArg> mRuleArg = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    @NonNull
    public ArrayList<RuleArg> getRuleArg() {
        return mRuleArg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRuleArg(@NonNull ArrayList<RuleArg> ruleArg) {
        mRuleArg = ruleArg;
    }
}
