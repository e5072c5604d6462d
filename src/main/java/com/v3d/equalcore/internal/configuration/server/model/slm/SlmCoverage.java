/*
 * Slm settings plus a "coverageparams" block; the pre-built CoverageParams keeps getCoverageParams
 * non-null when that key is absent, while the inherited Slm fields are read alongside it.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.slm.coverage.CoverageParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlmCoverage extends Slm {
    @Expose
    @SerializedName("coverageparams")
    @NonNull
    private CoverageParams mCoverageParams = new CoverageParams();

    @NonNull
    public CoverageParams getCoverageParams() {
        return mCoverageParams;
    }

}
