/*
 * Gson-mapped "location" settings with an interval and a nested Gps object. Defaults are kept when
 * the JSON leaves a key out, so the interval reads -1 rather than 0 and getGps still returns the
 * Gps built up front.
 */
package com.v3d.equalcore.internal.configuration.server.model.boot;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.Gps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    /**
     * A missing "interval" key leaves -1, which keeps it distinct from an explicit 0 in the JSON.
     */
    @Expose
    @SerializedName("interval")
    private int interval = -1;
    @Expose
    @SerializedName("gps")
    @NonNull
    private Gps gps = new Gps();


    @NonNull
    public Gps getGps() {
        return gps;
    }

    public int getInterval() {
        return interval;
    }
}
