/*
 * Gson model for an enable flag and a list of SsmChainedtestScenario entries, off and empty by
 * default.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SsmChainedTest {
    @Expose
    @SerializedName("enable")
    private boolean enable = false;
    /**
     * The JSON key is the literal "mSsmChainedtestScenarios", so the payload must use exactly that
     * name; the getter returns this same list instance.
     */
    @Expose
    @SerializedName("mSsmChainedtestScenarios")
    private ArrayList<SsmChainedtestScenario> mSsmChainedtestScenarios = new ArrayList<>();

    @NonNull
    public ArrayList<SsmChainedtestScenario> getSsmChainedtestScenarios() {
        return mSsmChainedtestScenarios;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean pEnable) {
        enable = pEnable;
    }

    public void setSsmChainedtestScenarios(ArrayList<SsmChainedtestScenario> pSsmChainedtestScenarios) {
        mSsmChainedtestScenarios = pSsmChainedtestScenarios;
    }
}
