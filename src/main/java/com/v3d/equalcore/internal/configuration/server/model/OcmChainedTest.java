package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import ef.a_2;
import ef.c;

import java.util.ArrayList;

/**
 * Starts disabled with an empty scenario list.
 */
public class OcmChainedTest {
    @a_2
    @c("enabled")
    private boolean enabled = false;
    @a_2
    @c("chainedtest")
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

    /**
     * Stores the given list itself, so later changes to it show through getOcmChainedtestScenario.
     */
    public void setOcmChainedtestScenario(@NonNull ArrayList<OcmChainedtestScenario> pOcmChainedtestScenario) {
        mOcmChainedtestScenario = pOcmChainedtestScenario;
    }
}
