/*
 * Gson model holding one interval number read from "interval", kept at the default 900 when that
 * key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Spooler {
    @Expose
    @SerializedName("interval")
    private int interval = 900;

    public int getInterval() {
        return interval;
    }
}
