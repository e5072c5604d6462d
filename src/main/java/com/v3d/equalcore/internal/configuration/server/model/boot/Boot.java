/*
 * Gson-mapped holder for the JSON "location" object; getLocation returns null whenever that key is
 * absent, since the field has no default.
 */
package com.v3d.equalcore.internal.configuration.server.model.boot;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Boot {
    @Expose
    @SerializedName("location")
    @Nullable
    private Location location;

    @Nullable
    public Location getLocation() {
        return location;
    }
}
