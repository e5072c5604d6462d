/*
 * Gson-mapped int pair read from "others" and "screen", each 0 when its key is absent, with
 * setters to change either value in code.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationStatisticsThroughput {

    @Expose
    @SerializedName("others")
    private int others;

    @Expose
    @SerializedName("screen")
    private int screen;

    public int getOthers() {
        return others;
    }

    public int getScreen() {
        return screen;
    }

    public void setOthers(int others) {
        this.others = others;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }
}
