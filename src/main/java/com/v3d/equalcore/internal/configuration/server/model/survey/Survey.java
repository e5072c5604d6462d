/*
 * Holds one survey from server configuration: its id, label, the list of Question objects and the
 * firstquestionid value, all parsed by Gson with setters for building one in code. The time-out
 * and description fields have no serialized name and no setter, so getTimeOut and getDescription
 * return -1 and null as set here.
 */
package com.v3d.equalcore.internal.configuration.server.model.survey;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Survey
{

    /**
     * Empty by default so getQuestion has a list to return when the JSON lacks a question key.
     */
    @Expose
    @NonNull
    @SerializedName("question")
    private ArrayList<Question> question = new ArrayList<Question>();

    @Expose
    @SerializedName("firstquestionid")
    private int firstquestionid;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("label")
    private String label;

    // Not exposed
    private int mTimeOut = -1;

    //Not exposed
    private String mDescription = null;

    /**
     * Default constructor for parsing
     */
    public Survey() {


    }

    public String getDescription() {
        return mDescription;
    }

    public int getFirstquestionid() {
        return firstquestionid;
    }


    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @NonNull
    public ArrayList<Question> getQuestion() {
        return question;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setFirstquestionid(int firstquestionid) {
        this.firstquestionid = firstquestionid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits to it show through
     * getQuestion.
     */
    public void setQuestion(@NonNull ArrayList<Question> question) {
        this.question = question;
    }
}
