/*
 * Gson model of an account record: civility, last and first name, two identifiers, and lists of
 * fixed lines, mobile lines and login strings. The line lists are declared with the concrete
 * UpsLightLineFix and UpsLightLineMobile types, so Gson knows which subclass of the abstract
 * UpsLightLine to build for each array element. Each field is tied to its French JSON key through
 * SerializedName, so a Java rename leaves the mapping intact but a key change does not.
 */
package com.dalrera.android.services.account.sfr.remote.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpsLightContent {

    @Expose
    @SerializedName("civilite")
    private String civility;

    @Expose
    @SerializedName("idAsc")
    private String idAsc;

    @Expose
    @SerializedName("idOTT")
    private String idOTT;

    /**
     * nom maps to lastName and prenom maps to firstName; swapping these annotations would swap the
     * two names.
     */
    @Expose
    @SerializedName("nom")
    private String lastName;

    @Expose
    @SerializedName("prenom")
    private String firstName;

    /**
     * The explicit null is the default. A missing array leaves the list null rather than empty, so
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("lignesFixes")
    private List<UpsLightLineFix> fixLineList = null;

    /**
     * Holds mobile entries, which read their status and number from keys that differ from those of
     * fixed lines.
     */
    @Expose
    @SerializedName("lignesMobiles")
    private List<UpsLightLineMobile> mobileLineList = null;

    /**
     * Plain strings, with no nested object per login.
     */
    @Expose
    @SerializedName("logins")
    private List<String> loginList = null;

    public String getCivility() {
        return civility;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this object.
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

    /**
     * Returns the stored list, which is null when the logins key was absent.
     */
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

    /**
     * Returns an empty string, so string conversion hides names and identifiers.
     */
    @Override
    public String toString() {
        return "";
    }
}
