package com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Read-only entry with no setters. The ints read 0 and regex reads null until filled.
 */
public class MonitoredApplication
{
    /**
     * Kept as a raw string and not compiled here.
     */
    @Exposed
    @SerializedName("regex")
    private String regex;
    @Exposed
    @SerializedName("activity")
    private int activity;
    @Exposed
    @SerializedName("surveyid")
    private int surveyid;
    @Exposed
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
