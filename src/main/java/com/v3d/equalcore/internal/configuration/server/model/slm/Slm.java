/*
 * Gson-mapped base settings extended by SlmApplicationStatistics, SlmApplicationUsage, SlmCoverage
 * and SlmVoice: an enable flag, a rawdata flag, a Gps object and a list of SurveyTest entries.
 * Keys absent from the JSON keep the initial values, so both flags read false and the getters
 * return a fresh Gps and an empty list instead of null. The setters replace the stored references
 * outright without copying.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.SurveyTest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Slm {

    @Expose
    @SerializedName("enable")
    protected boolean enable = false;

    @Expose
    @SerializedName("rawdata")
    protected boolean rawdata = false;


    @Expose
    @SerializedName("gps")
    @NonNull
    protected Gps gps = new Gps();

    /**
     * getSurveyTest hands out this list itself, so changes a caller makes to it show up in this
     * object.
     */
    @Expose
    @SerializedName("surveytest")
    @NonNull
    private List<SurveyTest> mSurveyTest = new ArrayList<>();

    @NonNull
    public Gps getGps() {
        return gps;
    }

    @NonNull
    public List<SurveyTest> getSurveyTest() {
        return mSurveyTest;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isRawdata() {
        return rawdata;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGps(@NonNull Gps gps) {
        this.gps = gps;
    }

    public void setRawdata(boolean rawdata) {
        this.rawdata = rawdata;
    }

    public void setSurveyTest(@NonNull List<SurveyTest> surveyTest) {
        mSurveyTest = surveyTest;
    }
}
