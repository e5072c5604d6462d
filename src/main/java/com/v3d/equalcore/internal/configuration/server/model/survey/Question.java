/*
 * Describes one survey question filled from server JSON by Gson through the serialized names: its
 * id, label, optional logo, maxanswer limit and the list of Answer objects offered. The setters
 * let code build or change a question outside parsing.
 */
package com.v3d.equalcore.internal.configuration.server.model.survey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All informations contain in the object "question"
 * <br/>
 * This class will contain a list of "answer" object
 */
public class Question
{

    /**
     * Starts as an empty ArrayList so getAnswer still has a list to return when the JSON has no
     * answer key.
     */
    @Expose
    @NonNull
    @SerializedName("answer")
    private List<Answer> answer = new ArrayList<Answer>();

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @Nullable
    @SerializedName("logo")
    private String logo;

    @Expose
    @SerializedName("maxanswer")
    private int maxanswer;


    /**
     * Default constructor for parsing
     */
    public Question() {
    }

    @NonNull
    public List<Answer> getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Nullable
    public String getLogo() {
        return logo;
    }

    public int getMaxanswer() {
        return maxanswer;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getAnswer.
     */
    public void setAnswer(@NonNull List<Answer> answer) {
        this.answer = answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogo(@Nullable String logo) {
        this.logo = logo;
    }

    public void setMaxanswer(int maxanswer) {
        this.maxanswer = maxanswer;
    }
}
