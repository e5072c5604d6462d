/*
 * Read-only coverage settings that Gson decodes from the keys named in each field annotation: a
 * lost-coverage flag, an RSSI offset and bounds, a location speed, a variation time and a
 * monitored-technology value. There are no setters, so the values change only through decoding.
 * Missing keys leave the flag false and every integer at 0, because no field has an initializer.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.coverage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverageParams
{
    @Expose
    @SerializedName("lostcoverage")
    private boolean lostcoverage;
    @Expose
    @SerializedName("rssioffset")
    private int rssioffset;
    @Expose
    @SerializedName("rssimin")
    private int rssimin;
    @Expose
    @SerializedName("rssimax")
    private int rssimax;
    @Expose
    @SerializedName("locationspeed")
    private int locationspeed;
    @Expose
    @SerializedName("variationtime")
    private int variationtime;
    @Expose
    @SerializedName("technomonitored")
    private int technomonitored;

    public int getLocationspeed() {
        return locationspeed;
    }

    public int getRssimax() {
        return rssimax;
    }

    public int getRssimin() {
        return rssimin;
    }

    public int getRssioffset() {
        return rssioffset;
    }

    public int getTechnomonitored() {
        return technomonitored;
    }

    public int getVariationtime() {
        return variationtime;
    }

    public boolean isLostcoverage() {
        return lostcoverage;
    }

}
