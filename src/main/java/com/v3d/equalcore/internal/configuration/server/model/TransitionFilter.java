/*
 * Gson model for one transition filter: a type string, an optional operator, a list of string
 * values and a reverse flag, each replaceable through setters. Only the operator can be null by
 * default; type starts as an empty string and values as an empty list.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

public class TransitionFilter {
    @Expose
    @SerializedName("operator")
    @Nullable
    private String mOperator;
    @Expose
    @SerializedName("type")
    @NonNull
    private String mType = "";
    @Expose
    @SerializedName("value")
    @NonNull
    private LinkedList<String> mValues = new LinkedList<>();
    /**
     * False unless the JSON sets "reverseFilter"; this key is camel-case while the others are
     * lower-case.
     */
    @Expose
    @SerializedName("reverseFilter")
    private boolean mReverseFilter = false;

    @Nullable
    public String getOperator() {
        return mOperator;
    }

    @NonNull
    public String getType() {
        return mType;
    }

    @NonNull
    public LinkedList<String> getValues() {
        return mValues;
    }

    public boolean isReverseFilter() {
        return mReverseFilter;
    }

    public void setOperator(@Nullable String pOperator) {
        mOperator = pOperator;
    }

    public void setReverseFilter(boolean pReverseFilter) {
        mReverseFilter = pReverseFilter;
    }

    public void setType(@NonNull String pType) {
        mType = pType;
    }

    public void setValue(@NonNull LinkedList<String> pValues) {
        mValues = pValues;
    }
}
