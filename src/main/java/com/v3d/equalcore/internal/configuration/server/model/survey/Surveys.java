/*
 * Wraps the configuration's survey array as a list of Survey objects, empty until Gson parsing or
 * setSurvey fills it; setSurvey keeps the given list itself, not a copy.
 */
package com.v3d.equalcore.internal.configuration.server.model.survey;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All informations contain in the configuration
 */
public class Surveys
{

    @Expose
    @NonNull
    @SerializedName("survey")
    private List<Survey> survey = new ArrayList<Survey>();

    public Surveys()
    {
    }

    @NonNull
    public List<Survey> getSurvey() {
        return survey;
    }

    public void setSurvey(@NonNull List<Survey> survey) {
        this.survey = survey;
    }

}
