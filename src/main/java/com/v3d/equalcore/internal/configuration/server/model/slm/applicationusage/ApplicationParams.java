/*
 * Holds the application-usage settings that Gson decodes from the server configuration: two
 * refresh values and a list of monitored-application entries. The field initializers supply the
 * defaults when a key is missing, because the implicit no-arg constructor runs before Gson fills
 * the fields. For example, a missing "refreshidle" key leaves it at 10.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplicationParams
{
    @Expose
    @SerializedName("refreshidle")
    private int refreshidle = 10;
    @Expose
    @SerializedName("refreshfull")
    private int refreshfull = 1;
    /**
     * Starts as an empty list, so callers can iterate without a null check when
     * "monitoredapplication" is absent. setMonitoredApplication replaces the list object itself.
     */
    @Expose
    @SerializedName("monitoredapplication")
    @NonNull
    private ArrayList<MonitoredApplication> mMonitoredApplication = new ArrayList<>();

    @NonNull
    public ArrayList<MonitoredApplication> getMonitoredApplication() {
        return mMonitoredApplication;
    }

    public int getRefreshfull() {
        return refreshfull;
    }

    public int getRefreshidle() {
        return refreshidle;
    }

    public void setMonitoredApplication(@NonNull ArrayList<MonitoredApplication> monitoredApplication) {
        mMonitoredApplication = monitoredApplication;
    }

    public void setRefreshfull(int refreshfull) {
        this.refreshfull = refreshfull;
    }

    public void setRefreshidle(int refreshidle) {
        this.refreshidle = refreshidle;
    }
}
