/*
 * Gson model for a block with an enabled flag and the OcmChainedtestScenario list read from
 * "chainedtest"; without those keys it stays disabled with an empty list.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OcmChainedTest {
    @Expose
    @SerializedName("enabled")
    private boolean enabled = false;
    @Expose
    @SerializedName("chainedtest")
    @NonNull
    private ArrayList<OcmChainedtestScenario> mOcmChainedtestScenario = new ArrayList<>();

    @NonNull
    public ArrayList<OcmChainedtestScenario> getOcmChainedtestScenario() {
        return mOcmChainedtestScenario;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOcmChainedtestScenario(@NonNull ArrayList<OcmChainedtestScenario> pOcmChainedtestScenario) {
        mOcmChainedtestScenario = pOcmChainedtestScenario;
    }
}
