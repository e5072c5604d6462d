package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.v3d.android.library.core.configuration.RoamingMode;

/**
 * Global data collect setting
 */

public class DataCollect {

    /**
     * Roaming mode
     */
    @Expose
    @SerializedName("roaming")
    private RoamingMode mRoamingMode = RoamingMode.OFF;

    /**
     * Max number of neighbor cells to store
     */
    @Expose
    @SerializedName("neighbor_cells")
    private Integer mNeighborCells = 0;

    /**
     * @return max number of neighbor cells to store
     */
    public Integer getNeighborCells() {
        // A boxed Integer, 0 when the neighbor_cells key is absent.
        return mNeighborCells;
    }

    /**
     * @return roaming mode configuration
     */
    @NonNull
    public RoamingMode getRoamingMode() {
        // OFF when the roaming key is absent.
        return mRoamingMode;
    }
}
