/*
 * Voice status-calculation settings decoded by Gson; the defaults below apply when a key is
 * absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.voice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusCalculation
{
    /**
     * The Java name differs from the JSON key: "enabled" fills this field, and it defaults to
     * true.
     */
    @Expose
    @SerializedName("enabled")
    private boolean enable = true;
    @Expose
    @SerializedName("forcesuccess")
    private boolean forcesuccess = false;
    /**
     * Defaults to -1 when "radioextratime" is absent.
     */
    @Expose
    @SerializedName("radioextratime")
    private int radioextratime = -1;
    @Expose
    @SerializedName("rules")
    @NonNull
    private Rules rules = new Rules();

    public int getRadioextratime() {
        return radioextratime;
    }

    @NonNull
    public Rules getRules() {
        return rules;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isForcesuccess() {
        return forcesuccess;
    }
}
