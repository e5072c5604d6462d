/*
 * Gson-mapped holder of a single int read from "others", which is 0 when the key is absent;
 * ApplicationStatisticsServices keeps it under "application_statistics_volume".
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationStatisticsVolume {

    @Expose
    @SerializedName("others")
    private int others;

    public int getOthers() {
        return others;
    }

    public void setOthers(int others) {
        this.others = others;
    }
}
