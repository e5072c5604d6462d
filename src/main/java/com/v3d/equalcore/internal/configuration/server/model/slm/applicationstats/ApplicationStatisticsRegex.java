package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One regular expression of the applications whose statistics are kept.
 */
public class ApplicationStatisticsRegex {

    @Expose
    @SerializedName("regex")
    private String regex;

    public String getRegex() {
        return regex;
    }
}
