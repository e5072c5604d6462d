/*
 * Splits tutorial image groups by device class, reading them from the JSON keys "mobile" and
 * "tablet".
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsTutorialSettingsData {

    public WsTutorialSetData getMobile() {
        return mobile;
    }

    public WsTutorialSetData getTablet() {
        return tablet;
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Each group stays null when its key is absent from the JSON, so callers must check for null
     * before use.
     */
    @Expose
    @SerializedName("mobile")
    private WsTutorialSetData mobile = null;
    @Expose
    @SerializedName("tablet")
    private WsTutorialSetData tablet = null;
}
