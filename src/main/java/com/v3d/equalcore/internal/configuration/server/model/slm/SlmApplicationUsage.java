/*
 * Slm settings plus an "applicationparams" block, pre-built as an ApplicationParams so
 * getApplicationParams stays non-null when the JSON omits that key; enable, rawdata, gps and
 * surveytest come from Slm.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.ApplicationParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlmApplicationUsage extends Slm {

    @Expose
    @SerializedName("applicationparams")
    @NonNull
    private ApplicationParams mApplicationParams = new ApplicationParams();

    @NonNull
    public ApplicationParams getApplicationParams() {
        return mApplicationParams;
    }


}
