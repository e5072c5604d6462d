/*
 * Carries the voice observation period, a boxed Long that defaults to 1 when "period" is absent
 * from the decoded configuration.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoiceObservation
{
    @Expose
    @SerializedName("period")
    @NonNull
    private Long mPeriod = 1L;

    @NonNull
    public Long getPeriod() {
        return mPeriod;
    }
}
