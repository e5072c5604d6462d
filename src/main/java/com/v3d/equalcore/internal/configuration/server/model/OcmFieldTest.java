/*
 * Gson model for a block with an enabled flag and the OcmFieldtestScenario list read from
 * "fieldtest"; without those keys it stays disabled with an empty list.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OcmFieldTest {
    @Expose
    @SerializedName("enabled")
    private boolean enabled = false;
    @Expose
    @SerializedName("fieldtest")
    @NonNull
    private ArrayList<OcmFieldtestScenario> mOcmFieldtestScenario = new ArrayList<>();

    @NonNull
    public ArrayList<OcmFieldtestScenario> getOcmFieldtestScenario() {
        return mOcmFieldtestScenario;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOcmFieldtestScenario(@NonNull ArrayList<OcmFieldtestScenario> pOcmFieldTestScenario) {
        mOcmFieldtestScenario = pOcmFieldTestScenario;
    }
}
