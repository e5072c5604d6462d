/*
 * Mobile-line entry of the account record: getNumber returns msisdn and getCsuStatus returns the
 * field read from statutCSU.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpsLightLineMobile extends UpsLightLine {

    @Expose
    @SerializedName("statutCSU")
    private String csuStatus;

    @Expose
    @SerializedName("msisdn")
    private String msisdn;

    /**
     * Read as a plain string from the segment key.
     */
    @Expose
    @SerializedName("segment")
    private String segment;

    @Override
    public String getCsuStatus() {
        return csuStatus;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Same value as getMsisdn, exposed through the base type.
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

    /**
     * Returns an empty string, so string conversion hides the msisdn.
     */
    @Override
    public String toString() {
        return "";
    }
}
