package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import ef.a_2;
import ef.c;

import java.io.Serializable;

/**
 * Equality needs both key and value to match.
 */
public class Parameter implements Serializable {
    @a_2
    @c("key")
    @NonNull
    private String mKey;
    @a_2
    @c("content")
    @NonNull
    private String mValue;

    /**
     * Both arguments must be non-null, because equals dereferences them without a check.
     */
    public Parameter(@NonNull final String pKey, @NonNull final String pValue) {
        mKey = pKey;
        mValue = pValue;
    }

    @Override
    public boolean equals(final Object pObj) {
        // A null or non-Parameter argument fails this test and returns false. Comparison is
        // case-sensitive, so "A" and "a" differ.
        if (pObj instanceof Parameter) {
            Parameter o = (Parameter) pObj;
            return mKey.equals(o.mKey) && mValue.equals(o.mValue);
        }
        return false;
    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    @NonNull
    public String getValue() {
        return mValue;
    }
}
