package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GPS configuration
 */

public class Gps {

    /**
     * <b>enable</b> : enable gps
     */
    @Expose
    @SerializedName("enable")
    private boolean enable = false;

    /**
     * <b>searchtime</b> : maximum amount of time to spend looking for a GPS position
     */
    @Expose
    @SerializedName("searchtime")
    private int searchtime;

    /**
     * <b>accuracy</b> : accuracy requested
     */
    @Expose
    @SerializedName("accuracy")
    private int accuracy;

    /**
     * <b>always</b> : force GPS always on
     */
    @Expose
    @SerializedName("always")
    private boolean always = false;

    /**
     * <b>mode</b> : GPS mode.
     */
    @Expose
    @SerializedName("mode")
    private int mode;

    /**
     * <b>locationtype</b> : Location type used.
     */
    @Expose
    @SerializedName("locationtype")
    private int locationtype;

    /**
     * Location activity type
     */
    @Expose
    @SerializedName("locationactivitytype")
    @Nullable
    private LocationActivityType mLocationActivityType;

    /**
     * Geocoding configuration
     */
    @Expose
    @SerializedName("geocoding")
    @Nullable
    private Geocoding geocoding;

    /**
     * Internal accuracy
     *
     * @return accuracy
     */
    public int getAccuracy() {
        // 0 when the accuracy key is absent.
        return accuracy;
    }

    /**
     * Getter : used to get GPS enabling status
     *
     * @return true if GPS should be used
     */
    public boolean isEnable() {
        // False when the enable key is absent, so GPS is off by default.
        return enable;
    }

    /**
     * Getter : used to get geocoding configuration
     *
     * @return geocoding configuration
     */
    @Nullable
    public Geocoding getGeocoding() {
        // Null when the geocoding key is absent. Callers must check before reading timeout or
        // enable.
        return geocoding;
    }

    /**
     * Getter
     *
     * @return A {@link LocationActivityType} instance
     */
    @Nullable
    public LocationActivityType getLocationActivityType() {
        // Null when the locationactivitytype key is absent.
        return mLocationActivityType;
    }

    /**
     * Internal location type
     *
     * @return location type
     */
    public int getLocationtype() {
        // Raw int, 0 when the locationtype key is absent.
        return locationtype;
    }

    /**
     * Internal mode.
     *
     * @return integer of the mode
     */
    public int getMode() {
        // Raw int, 0 when the mode key is absent.
        return mode;
    }

    /**
     * Internal search time.
     *
     * @return searchtime
     */
    public int getSearchtime() {
        // 0 when the searchtime key is absent. No unit is defined in this class.
        return searchtime;
    }
}
