/*
 * Slm settings plus a "voiceparams" block, pre-built as a Voiceparams so getVoiceparams stays
 * non-null when the JSON lacks that key.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Voiceparams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlmVoice extends Slm {

    @Expose
    @SerializedName("voiceparams")
    @NonNull
    private Voiceparams voiceparams = new Voiceparams();

    @NonNull
    public Voiceparams getVoiceparams() {
        return voiceparams;
    }
}
