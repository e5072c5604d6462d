/*
 * Maps a license status number from JSON; isLicenseActive is true only when that number equals
 * LICENSE_ACTIVE.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class License {

    /**
     * License values
     */
    public static final int LICENSE_INACTIVE = 0;
    public static final int LICENSE_ACTIVE = 1;

    @Expose
    @SerializedName("status")
    private int status = LICENSE_INACTIVE;

    public int getStatus() {
        return status;
    }

    public boolean isLicenseActive() {
        return status == LICENSE_ACTIVE;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
