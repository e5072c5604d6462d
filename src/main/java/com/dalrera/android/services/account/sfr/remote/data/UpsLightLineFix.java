package com.dalrera.android.services.account.sfr.remote.data;

import og.a_2;
import og.c_2;

/**
 * A fixed line whose generic number is its ndi.
 */
public class UpsLightLineFix extends UpsLightLine {

    @a_2
    @c_2("crmid")
    private String crmId;

    /**
     * This field carries the "typeCSU" annotation, while the mobile class uses "statutCSU" for the
     * same getter.
     */
    @a_2
    @c_2("typeCSU")
    private String csuStatus;

    @a_2
    @c_2("gamme")
    private String gamme;

    @a_2
    @c_2("idNC")
    private String idNc;

    /**
     * Boxed Boolean, so an unset value stays null rather than false, and unboxing it can throw.
     */
    @a_2
    @c_2("isNumericable")
    private Boolean isNumericable;

    @a_2
    @c_2("ndi")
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
     * Same field as getNdi, so setNdi changes both results.
     */
    @Override
    public String getNumber() {
        return ndi;
    }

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

    @Override
    public String toString() {
        return "";
    }
}
