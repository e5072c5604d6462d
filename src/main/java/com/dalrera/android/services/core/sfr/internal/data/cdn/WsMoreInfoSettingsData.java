/*
 * Groups the info entries by target, as lists read from the JSON keys "mobile", "tv" and "huawei",
 * and offers read-only getters.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsMoreInfoSettingsData {

    public List<WsMoreInfoData> getMobile() {
        return mobile;
    }

    /**
     * This returns the list read from the JSON key "huawei".
     */
    public List<WsMoreInfoData> getMobileHms() {
        return huawei;
    }

    public List<WsMoreInfoData> getTv() {
        return tv;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Each of the three lists stays null when its key is absent from the JSON.
     */
    @Expose
    @SerializedName("mobile")
    private List<WsMoreInfoData> mobile = null;
    @Expose
    @SerializedName("tv")
    private List<WsMoreInfoData> tv = null;
    @Expose
    @SerializedName("huawei")
    private List<WsMoreInfoData> huawei = null;
}
