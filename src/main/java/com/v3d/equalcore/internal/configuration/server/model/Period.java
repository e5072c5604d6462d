/*
 * Gson model for one time window: start and end kept as the raw strings from JSON plus a weekday
 * number, with getters and setters and no parsing or checks.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Period {
    @Expose
    @SerializedName("end")
    private String end;
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("weekday")
    private int weekday;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setEnd(String pEnd) {
        end = pEnd;
    }

    public void setStart(String pStart) {
        start = pStart;
    }

    public void setWeekday(int pWeekday) {
        weekday = pWeekday;
    }
}
