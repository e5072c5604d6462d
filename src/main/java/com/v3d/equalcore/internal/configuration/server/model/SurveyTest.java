package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import ef.a_2;
import ef.c;

/**
 * The id defaults to 0. The status starts as an empty string, not null.
 */
public class SurveyTest {
    @a_2
    @c("id")
    private int id;
    @a_2
    @c("status")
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
