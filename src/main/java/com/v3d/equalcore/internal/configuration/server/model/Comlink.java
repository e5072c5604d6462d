/*
 * Gson-mapped comlink settings with a single interval that stays -1 when the JSON omits it.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comlink {

    @Expose
    @SerializedName("interval")
    private int interval = -1;

    public int getInterval() {
        return interval;
    }
}
