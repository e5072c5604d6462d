package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ef.a_2;
import ef.c;

import java.util.LinkedList;

/**
 * The operator may be null. The type and values start empty, never null. Reverse starts false.
 */
public class TransitionFilter {
    @a_2
    @c("operator")
    @Nullable
    private String mOperator;
    @a_2
    @c("type")
    @NonNull
    private String mType = "";
    @a_2
    @c("value")
    @NonNull
    private LinkedList<String> mValues = new LinkedList<>();
    @a_2
    @c("reverseFilter")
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

    /**
     * Replaces the whole list with the given one, without copying it.
     */
    public void setValue(@NonNull LinkedList<String> pValues) {
        mValues = pValues;
    }
}
