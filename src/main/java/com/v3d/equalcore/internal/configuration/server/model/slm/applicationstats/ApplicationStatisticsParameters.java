/*
 * Gson-mapped parameters for application statistics: three int settings and a list of
 * ApplicationStatisticsRegex entries, each with a public setter so the object can also be filled
 * in code.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplicationStatisticsParameters {

    /**
     * The three int fields read 0 when their keys are absent, so a stored 0 cannot be told apart
     * from a missing setting.
     */
    @Expose
    @SerializedName("interval")
    private int interval;

    @Expose
    @SerializedName("monitoring_conditions")
    private int monitoringConditions;

    @Expose
    @SerializedName("technology_detail")
    private int technologyDetail;

    /**
     * Starts empty so an absent key still leaves a usable list; the getter returns this list
     * itself, so a caller's changes alter this object.
     */
    @Expose
    @SerializedName("application_statistics_regex")
    @NonNull
    private ArrayList<ApplicationStatisticsRegex> applicationStatisticsRegex = new ArrayList<>();

    @NonNull
    public ArrayList<ApplicationStatisticsRegex> getApplicationStatisticsRegex() {
        return applicationStatisticsRegex;
    }

    public int getInterval() {
        return interval;
    }

    public int getMonitoringConditions() {
        return monitoringConditions;
    }

    public int getTechnologyDetail() {
        return technologyDetail;
    }

    public void setApplicationStatisticsRegex(@NonNull ArrayList<ApplicationStatisticsRegex> applicationStatisticsRegex) {
        this.applicationStatisticsRegex = applicationStatisticsRegex;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMonitoringConditions(int monitoringConditions) {
        this.monitoringConditions = monitoringConditions;
    }

    public void setTechnologyDetail(int technologyDetail) {
        this.technologyDetail = technologyDetail;
    }
}
