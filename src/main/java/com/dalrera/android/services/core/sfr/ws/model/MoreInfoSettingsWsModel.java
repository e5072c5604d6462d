package com.dalrera.android.services.core.sfr.ws.model;

import androidx.annotation.RestrictTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import j00.v_2;

import java.util.List;

/**
 * data model representing the more info
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MoreInfoSettingsWsModel {

    @Expose
    @SerializedName("mobile")
    private final List<MoreInfoDataWsModel> mobile = v_2.m();

    @Expose
    @SerializedName("tv")
    private final List<MoreInfoDataWsModel> tv = v_2.m();

    /**
     * The annotation key "huawei" differs from the field name; its list is read through
     * getMobileHms.
     */
    @Expose
    @SerializedName("huawei")
    private final List<MoreInfoDataWsModel> mobileHms = v_2.m();

    /**
     * Returns the stored list itself, not a copy, so callers share it with this model.
     */
    public final List<MoreInfoDataWsModel> getMobile() {
        return mobile;
    }

    public final List<MoreInfoDataWsModel> getMobileHms() {
        return mobileHms;
    }

    public final List<MoreInfoDataWsModel> getTv() {
        return tv;
    }

    @Override
    public String toString() {
        return "";
    }
}
