package com.v3d.equalcore.internal.configuration.server.model.slm.coverage;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Read-only coverage settings with no initializers, so every int reads 0 and lostcoverage reads
 * false until filled.
 */
public class CoverageParams
{
    @Exposed
    @SerializedName("lostcoverage")
    private boolean lostcoverage;
    @Exposed
    @SerializedName("rssioffset")
    private int rssioffset;
    /**
     * No ordering between rssimin and rssimax is enforced here; both are returned as stored.
     */
    @Exposed
    @SerializedName("rssimin")
    private int rssimin;
    @Exposed
    @SerializedName("rssimax")
    private int rssimax;
    @Exposed
    @SerializedName("locationspeed")
    private int locationspeed;
    @Exposed
    @SerializedName("variationtime")
    private int variationtime;
    @Exposed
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
