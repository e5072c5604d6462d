/*
 * Gson model for the ticket section: an enable flag, operator name, GPS settings, ticket
 * parameters and an optional survey test. Every field except the survey test has a default, so a
 * sparse payload still yields usable objects.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.ticket.TicketParams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ticket {

    @Expose
    @SerializedName("surveytest")
    @Nullable
    private SurveyTest mSurveyTest = null;
    @Expose
    @SerializedName("enable")
    private boolean enable = false;
    @Expose
    @SerializedName("operatorname")
    @NonNull
    private String operatorname = "operator";
    @Expose
    @SerializedName("gps")
    @NonNull
    private Gps gps = new Gps();
    @Expose
    @SerializedName("ticketparams")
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
