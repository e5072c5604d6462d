/*
 * Wraps the configuration's service array as a list of Service entries, empty until Gson parsing
 * or setService replaces it; the setter keeps the caller's list as is.
 */
package com.v3d.equalcore.internal.configuration.server.model.tbm;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All informations contain in the configuration
 */
public class TimeBasedMonitoring {

    @Expose
    @NonNull
    @SerializedName("service")
    private List<Service> service = new ArrayList<Service>();

    public TimeBasedMonitoring() {
    }

    @NonNull
    public List<Service> getService() {
        return service;
    }

    public void setService(@NonNull List<Service> service) {
        this.service = service;
    }
}
