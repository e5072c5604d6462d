/*
 * Gson model for the list of Information entries under the JSON key "information"; the getter
 * returns the stored list itself.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.v3d.equalcore.external.manager.information.Information;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Informations {
    @Expose
    @SerializedName("information")
    @NonNull
    private final List<Information> mInformation;

    /**
     * Starts with an empty list, so a payload without the key still yields an empty list rather
     * than null.
     */
    public Informations() {
        this(new ArrayList<Information>());
    }

    public Informations(@NonNull final List<Information> pInformation) {
        mInformation = pInformation;
    }

    @NonNull
    public List<Information> getInformation() {
        return mInformation;
    }
}
