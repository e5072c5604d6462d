/*
 * Gson-mapped integer settings read under "launcher", "launchport" and "posttimeout"; each one is
 * 0 when its key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model.mscore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mscore {

    /**
     * Kept as an int; isLauncher reports true only for the value 1, so 0, 2 or a missing key all
     * give false.
     */
    @Expose
    @SerializedName("launcher")
    private int launcher;

    @Expose
    @SerializedName("launchport")
    private int launchport;

    @Expose
    @SerializedName("posttimeout")
    private int posttimeout;

    public int getLaunchport() {
        return launchport;
    }

    public int getPosttimeout() {
        return posttimeout;
    }

    public boolean isLauncher() {
        return launcher == 1;
    }
}
