/*
 * Groups more-info data entries per platform under the JSON keys mobile, tv and huawei for Gson.
 */
package com.dalrera.android.services.core.sfr.ws.model;

import androidx.annotation.RestrictTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * data model representing the more info
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MoreInfoSettingsWsModel {

    /**
     * Each list starts as Kotlin's empty list, so a missing key leaves an empty list rather than
     * null; Gson fills the final fields by reflection.
     */
    @Expose
    @SerializedName("mobile")
    private final List<MoreInfoDataWsModel> mobile = CollectionsKt.emptyList();

    @Expose
    @SerializedName("tv")
    private final List<MoreInfoDataWsModel> tv = CollectionsKt.emptyList();

    /**
     * The field is named mobileHms but is read from and written to the key huawei.
     */
    @Expose
    @SerializedName("huawei")
    private final List<MoreInfoDataWsModel> mobileHms = CollectionsKt.emptyList();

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
