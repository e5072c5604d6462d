package com.dalrera.android.services.core.sfr.ws.model;

import androidx.annotation.RestrictTo;

import ef.a_2;
import ef.c;

import j00.v_2;

import java.util.List;

/**
 * data model representing the more info
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MoreInfoSettingsWsModel {

    @a_2
    @c("mobile")
    private final List<MoreInfoDataWsModel> mobile = v_2.m();

    @a_2
    @c("tv")
    private final List<MoreInfoDataWsModel> tv = v_2.m();

    /**
     * The annotation key "huawei" differs from the field name; its list is read through
     * getMobileHms.
     */
    @a_2
    @c("huawei")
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
