/*
 * Gson model for a survey test's numeric id and status string; the status defaults to an empty
 * string, so an absent key does not give null.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyTest {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("status")
    @NonNull
    private String status = "";

    public int getId() {
        return id;
    }

    @NonNull
    public String getStatus() {
        return status;
    }
}
