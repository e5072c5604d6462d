/*
 * Gson model for a list of integers read from the JSON key "value", empty when the key is absent;
 * the getter returns that same list.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RssiDegradation {
    @Expose
    @SerializedName("value")
    @NonNull
    private List<Integer> mValues = new ArrayList<>();

    @NonNull
    public List<Integer> getValues() {
        return mValues;
    }
}
