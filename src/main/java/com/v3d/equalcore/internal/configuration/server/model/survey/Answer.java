/*
 * Holds one answer choice of a survey question, mapped from the server configuration JSON through
 * Gson field names; a Question owns a list of these, and each answer carries its own id, label,
 * color and optional exit message.
 */
package com.v3d.equalcore.internal.configuration.server.model.survey;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All informations contain in the object "answer"
 */
public class Answer
{

    @Expose
    @SerializedName("freetext")
    private boolean freetext;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("color")
    private String color;

    /**
     * Stays 99 when the JSON omits nextquestionid, because Gson runs the no-argument constructor,
     * and with it this initializer, before filling fields.
     */
    @Expose
    @SerializedName("nextquestionid")
    private int nextquestionid = 99;

    @Expose
    @Nullable
    @SerializedName("exitmessage")
    private String exitMessage;

    //Not serialized
    private int mFreeSize = 150;

    /**
     * Default constructor for parsing
     */
    public Answer() {
        freetext = false;
    }

    public String getColor() {
        return color;
    }

    @Nullable
    public String getExitMessage() {
        return exitMessage;
    }

    /**
     * Always returns 150, since nothing in this class assigns mFreeSize after its initializer.
     */
    public int getFreeSize() {
        return mFreeSize;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getNextquestionid() {
        return nextquestionid;
    }

    public boolean isFreetext() {
        return freetext;
    }

}
