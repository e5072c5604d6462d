/*
 * Describes one monitored application as Gson decodes it: a regex string plus activity, survey id
 * and mode integers, read only through getters. Absent keys leave regex null and the integers at
 * 0.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonitoredApplication
{
    @Expose
    @SerializedName("regex")
    private String regex;
    @Expose
    @SerializedName("activity")
    private int activity;
    @Expose
    @SerializedName("surveyid")
    private int surveyid;
    @Expose
    @SerializedName("mode")
    private int mode;

    public int getActivity() {
        return activity;
    }

    public int getMode() {
        return mode;
    }

    public String getRegex() {
        return regex;
    }

    public int getSurveyid() {
        return surveyid;
    }
}
