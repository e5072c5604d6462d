package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Battery protection configuration
 */
public class BatteryProtection {

    /**
     * Enable or disable battery protection
     */
    @Expose
    @SerializedName("enable")
    private boolean enable = false;

    /**
     * Threshold used by the battery protection
     */
    @Expose
    @SerializedName("threshold")
    private int threshold = -1;

    /**
     * Restart on charge option
     */
    @Expose
    @SerializedName("restartoncharge")
    private boolean restartoncharge = false;

    /**
     * Getter : used to get threshold used in battery protection algorithm.
     *
     * @return threshold
     */
    public int getThreshold() {
        // -1 when the JSON has no threshold key, since Gson keeps the field initializer.
        return threshold;
    }

    /**
     * Getter : used to get info if battery protection algorithm should be run
     * or not
     *
     * @return true if algorithm should be executed
     */
    public boolean isEnable() {
        // False when the key is absent, so protection stays off by default.
        return enable;
    }

    /**
     * Getter : used to get the restart on charge option
     *
     * @return true if restart on charge is enabled
     */
    public boolean isRestartoncharge() {
        // False when the restartoncharge key is absent.
        return restartoncharge;
    }
}
