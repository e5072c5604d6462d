/*
 * Gson-mapped int settings read from "others", "refresh_full" and "refresh_idle", with a getter
 * and setter for each; ApplicationStatisticsServices holds an instance under
 * "application_statistics_usage".
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationStatisticsUsage {

    /**
     * Each int here is 0 when its key is missing, so a stored 0 looks the same as an absent
     * setting.
     */
    @Expose
    @SerializedName("others")
    private int others;

    @Expose
    @SerializedName("refresh_full")
    private int refreshFull;

    @Expose
    @SerializedName("refresh_idle")
    private int refreshIdle;

    public int getOthers() {
        return others;
    }

    public int getRefreshFull() {
        return refreshFull;
    }

    public int getRefreshIdle() {
        return refreshIdle;
    }

    public void setOthers(int others) {
        this.others = others;
    }

    public void setRefreshFull(int refreshFull) {
        this.refreshFull = refreshFull;
    }

    public void setRefreshIdle(int refreshIdle) {
        this.refreshIdle = refreshIdle;
    }
}
