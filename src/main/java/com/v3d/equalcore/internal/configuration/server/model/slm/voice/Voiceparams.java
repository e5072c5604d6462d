/*
 * Top-level voice settings: a status calculation that defaults to a fresh StatusCalculation with
 * its own defaults, and an optional voice observation.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voiceparams
{
    @Expose
    @SerializedName("statuscalculation")
    @NonNull
    private StatusCalculation mStatusCalculation = new StatusCalculation();
    /**
     * This field has no initializer, so it stays null when "voiceobservation" is missing, and
     * callers must null-check getVoiceObservation.
     */
    @Nullable
    @Expose
    @SerializedName("voiceobservation")
    private VoiceObservation mVoiceObservation;

    @NonNull
    public StatusCalculation getStatusCalculation() {
        return mStatusCalculation;
    }

    @Nullable
    public VoiceObservation getVoiceObservation() {
        return mVoiceObservation;
    }
}
