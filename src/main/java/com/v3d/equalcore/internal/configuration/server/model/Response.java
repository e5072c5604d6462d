package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ef.a_2;
import ef.c;

/**
 * The configuration starts as an empty instance, so getConfiguration never returns null. The
 * status may be null.
 */
public class Response {

    @a_2
    @c("status")
    @Nullable
    private String status;

    @a_2
    @c("configuration")
    @NonNull
    private Configuration configuration = new Configuration();

    @NonNull
    public Configuration getConfiguration() {
        return configuration;
    }

    @Nullable
    public String getStatus() {
        return status;
    }
}
