/*
 * Abstract base for one line in the account record. It holds the statutJoya and profilPSW fields
 * that fixed and mobile lines share, and each subclass supplies the number and CSU status from its
 * own JSON keys.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class UpsLightLine {

    @Expose
    @SerializedName("statutJoya")
    private String joyaStatus;

    @Expose
    @SerializedName("profilPSW")
    private String profilPsw;

    public String getJoyaStatus() {
        return joyaStatus;
    }

    /**
     * Fixed lines fill this from typeCSU and mobile lines from statutCSU.
     */
    public abstract String getCsuStatus();

    public String getProfilPsw() {
        return profilPsw;
    }

    /**
     * Fixed lines return ndi and mobile lines return msisdn, so callers can read the number
     * without knowing the line type.
     */
    public abstract String getNumber();

    public void setJoyaStatus(String joyaStatus) {
        this.joyaStatus = joyaStatus;
    }

    public void setProfilPsw(String profilPsw) {
        this.profilPsw = profilPsw;
    }

    /**
     * Returns an empty string for every line type unless a subclass overrides it.
     */
    @Override
    public String toString() {
        return "";
    }
}
