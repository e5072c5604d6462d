package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

public class VoiceObservation
{
    /**
     * A boxed Long that starts at 1. The class offers no setter.
     */
    @Exposed
    @SerializedName("period")
    @NonNull
    private Long mPeriod = 1L;

    @NonNull
    public Long getPeriod() {
        return mPeriod;
    }
}
