package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.ticket.TicketParams;

import ef.a_2;
import ef.c;

/**
 * Gps and ticket params start as fresh instances, so their getters never return null. The survey
 * test stays null unless set.
 */
public class Ticket {

    @a_2
    @c("surveytest")
    @Nullable
    private SurveyTest mSurveyTest = null;
    @a_2
    @c("enable")
    private boolean enable = false;
    /**
     * Defaults to "operator" when no name is provided.
     */
    @a_2
    @c("operatorname")
    @NonNull
    private String operatorname = "operator";
    @a_2
    @c("gps")
    @NonNull
    private Gps gps = new Gps();
    @a_2
    @c("ticketparams")
    @NonNull
    private TicketParams mTicketParams = new TicketParams();

    @NonNull
    public Gps getGps() {
        return gps;
    }

    @NonNull
    public String getOperatorname() {
        return operatorname;
    }

    @Nullable
    public SurveyTest getSurveyTest() {
        return mSurveyTest;
    }

    @NonNull
    public TicketParams getTicketParams() {
        return mTicketParams;
    }

    public boolean isEnable() {
        return enable;
    }
}
