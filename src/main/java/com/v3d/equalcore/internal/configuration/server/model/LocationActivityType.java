/*
 * Gson model holding one on/off flag read from "enable", false when the key is absent.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationActivityType {
    @Expose
    @SerializedName("enable")
    private boolean enable = false;

    public boolean isEnable() {return enable;}
}
