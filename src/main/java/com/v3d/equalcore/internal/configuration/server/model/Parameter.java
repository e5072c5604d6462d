/*
 * Serializable key/content pair read from JSON, compared by both strings.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parameter implements Serializable {
    @Expose
    @SerializedName("key")
    @NonNull
    private String mKey;
    @Expose
    @SerializedName("content")
    @NonNull
    private String mValue;

    public Parameter(@NonNull final String pKey, @NonNull final String pValue) {
        mKey = pKey;
        mValue = pValue;
    }

    @Override
    public boolean equals(final Object pObj) {
        // Equal only when the other object is a Parameter and both key and value match by
        // String.equals, for example ("a","1") equals ("a","1") but not ("a","2"); this relies on
        // both fields being non-null.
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
