package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GeoCoding configuration
 */

public class Geocoding {

    /**
     * <b>enable</b> : enable geocoding
     */
    @Expose
    @SerializedName("enable")
    private boolean enable = false;

    /**
     * <b>timeout</b> : timeout for answer
     */
    @Expose
    @SerializedName("timeout")
    private int timeout;

    /**
     * Getter : used to get geocoding timeout
     *
     * @return timeout
     */
    public int getTimeout() {
        // 0 when the timeout key is absent. No unit is defined in this class.
        return timeout;
    }

    /**
     * Getter : used to get geocoding enable state
     *
     * @return true if GEOCODING should be used
     */
    public boolean isEnable() {
        // False when the enable key is absent, so geocoding is off by default.
        return enable;
    }
}
