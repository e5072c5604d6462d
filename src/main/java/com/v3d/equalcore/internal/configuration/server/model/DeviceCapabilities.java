package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Capabilities of the device model.
 */

public class DeviceCapabilities {

    /**
     * None of these fields has a default, so each getter returns null when its key is absent. The
     * boxed types keep a missing value distinct from 0.
     */
    @Expose
    @SerializedName("spatial_streams")
    @Nullable
    private Integer mSpatialStreams;

    @Expose
    @SerializedName("maximum_bandwidth")
    @Nullable
    private Integer mMaximumBandwidth;

    @Nullable
    @Expose
    @SerializedName("rssi_degradation")
    private RssiDegradation mRssiDegradation;

    /**
     * Get number of spatial streams supported by the model
     * @return number of number of spatial streams
     */
    @Nullable
    public Integer getSpatialStreams() {
        // Null when spatial_streams is absent, so do not unbox without a check.
        return mSpatialStreams;
    }

    /**
     * Get max bandwidth supported by the model
     * @return max bandwidth
     */
    @Nullable
    public Integer getMaximumBandwidth() {
        // Null when maximum_bandwidth is absent, so do not unbox without a check.
        return mMaximumBandwidth;
    }

    /**
     * Get the RSSI degradation configuration of the model
     * @return RSSI degradation configuration
     */
    @Nullable
    public RssiDegradation getRssiDegradation() {
        return mRssiDegradation;
    }
}
