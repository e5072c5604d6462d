/*
 * Gson model for three spooler limits: expiration time, absolute maximum size and relative maximum
 * size, each read from its own key.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpoolerLimit {
    @Expose
    @SerializedName("expirationtime")
    private int expirationtime = -1;
    @Expose
    @SerializedName("maxsizeabsolute")
    private int maxsizeabsolute = -1;
    @Expose
    @SerializedName("maxsizerelative")
    private int maxsizerelative = -1;

    public int getExpirationtime() {
        return expirationtime;
    }

    public int getMaxsizeabsolute() {
        return maxsizeabsolute;
    }

    public int getMaxsizerelative() {
        return maxsizerelative;
    }
}
