/*
 * Wraps the OCM field test settings for Gson. The ocm field starts as a new OcmFieldTest, so an
 * absent ocm key still gives getOcm an object to return.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * FieldTests configuration
 */
public class FieldTests {

    /**
     * Ocm configuration
     */
    @Expose
    @SerializedName("ocm")
    @NonNull
    private OcmFieldTest ocm = new OcmFieldTest();

    /**
     * @return ocm configuration
     */
    @NonNull
    public OcmFieldTest getOcm() {
        return ocm;
    }

}
