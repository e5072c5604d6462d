package com.v3d.equalcore.internal.configuration.server.model;

import ef.a_2;
import ef.c;

/**
 * Start and end are kept as raw strings and are never parsed here.
 */
public class Period {
    @a_2
    @c("end")
    private String end;
    @a_2
    @c("start")
    private String start;
    @a_2
    @c("weekday")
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

    /**
     * There is no range check on the weekday value.
     */
    public void setWeekday(int pWeekday) {
        weekday = pWeekday;
    }
}
