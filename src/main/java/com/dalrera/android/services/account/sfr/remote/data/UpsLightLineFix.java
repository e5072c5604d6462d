/*
 * Fixed-line entry of the account record. The shared getNumber returns the ndi field, so the same
 * value is reachable through getNdi and through the base type.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpsLightLineFix extends UpsLightLine {

    @Expose
    @SerializedName("crmid")
    private String crmId;

    /**
     * The key here is typeCSU, unlike mobile lines, which read statutCSU into their field of the
     * same name.
     */
    @Expose
    @SerializedName("typeCSU")
    private String csuStatus;

    @Expose
    @SerializedName("gamme")
    private String gamme;

    @Expose
    @SerializedName("idNC")
    private String idNc;

    /**
     * Boxed Boolean, so a missing key leaves null rather than false; unboxing without a null check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("isNumericable")
    private Boolean isNumericable;

    @Expose
    @SerializedName("ndi")
    private String ndi;

    public String getCrmId() {
        return crmId;
    }

    @Override
    public String getCsuStatus() {
        return csuStatus;
    }

    public String getGamme() {
        return gamme;
    }

    public String getIdNc() {
        return idNc;
    }

    public String getNdi() {
        return ndi;
    }

    /**
     * Returns ndi, so setNdi also changes what getNumber reports.
     */
    @Override
    public String getNumber() {
        return ndi;
    }

    /**
     * Can return null, as the field is a boxed Boolean.
     */
    public Boolean getNumericable() {
        return isNumericable;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public void setCsuStatus(String csuStatus) {
        this.csuStatus = csuStatus;
    }

    public void setGamme(String gamme) {
        this.gamme = gamme;
    }

    public void setIdNc(String idNc) {
        this.idNc = idNc;
    }

    public void setNdi(String ndi) {
        this.ndi = ndi;
    }

    public void setNumericable(Boolean numericable) {
        isNumericable = numericable;
    }

    /**
     * Returns an empty string, so string conversion hides the ndi and identifiers.
     */
    @Override
    public String toString() {
        return "";
    }
}
