package com.dalrera.android.services.account.sfr.remote.data;

import java.util.List;

import og.a_2;
import og.c_2;

/**
 * A profile with identity fields plus fixed lines, mobile lines and logins.
 */
public class UpsLightContent {

    @a_2
    @c_2("civilite")
    private String civility;

    @a_2
    @c_2("idAsc")
    private String idAsc;

    @a_2
    @c_2("idOTT")
    private String idOTT;

    @a_2
    @c_2("nom")
    private String lastName;

    @a_2
    @c_2("prenom")
    private String firstName;

    /**
     * The three lists start as null, not empty, and the setters accept null. Callers must
     * null-check before iterating.
     */
    @a_2
    @c_2("lignesFixes")
    private List<UpsLightLineFix> fixLineList = null;

    @a_2
    @c_2("lignesMobiles")
    private List<UpsLightLineMobile> mobileLineList = null;

    @a_2
    @c_2("logins")
    private List<String> loginList = null;

    public String getCivility() {
        return civility;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<UpsLightLineFix> getFixLineList() {
        return fixLineList;
    }

    public String getIdAsc() {
        return idAsc;
    }

    public String getIdOTT() {
        return idOTT;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getLoginList() {
        return loginList;
    }

    public List<UpsLightLineMobile> getMobileLineList() {
        return mobileLineList;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFixLineList(List<UpsLightLineFix> fixLineList) {
        this.fixLineList = fixLineList;
    }

    public void setIdAsc(String idAsc) {
        this.idAsc = idAsc;
    }

    public void setIdOTT(String idOTT) {
        this.idOTT = idOTT;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginList(List<String> loginList) {
        this.loginList = loginList;
    }

    public void setMobileLineList(List<UpsLightLineMobile> mobileLineList) {
        this.mobileLineList = mobileLineList;
    }

    @Override
    public String toString() {
        // Always empty, so logging a profile prints none of its personal fields.
        return "";
    }
}
