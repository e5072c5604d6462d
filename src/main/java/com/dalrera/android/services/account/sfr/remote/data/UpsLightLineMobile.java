package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * A mobile line whose generic number is its msisdn.
 */
public class UpsLightLineMobile extends UpsLightLine {

    @a_2
    @c_2("statutCSU")
    private String csuStatus;

    @a_2
    @c_2("msisdn")
    private String msisdn;

    @a_2
    @c_2("segment")
    private String segment;

    @Override
    public String getCsuStatus() {
        return csuStatus;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Same field as getMsisdn, so setMsisdn changes both results.
     */
    @Override
    public String getNumber() {
        return msisdn;
    }

    public String getSegment() {
        return segment;
    }

    public void setCsuStatus(String csuStatus) {
        this.csuStatus = csuStatus;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    @Override
    public String toString() {
        return "";
    }
}
