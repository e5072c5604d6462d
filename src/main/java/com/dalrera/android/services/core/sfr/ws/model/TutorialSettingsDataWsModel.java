/*
 * Pairs a TutorialSetDataWsModel under the key mobile with one under the key tablet; either stays
 * null when its key is absent.
 */
package com.dalrera.android.services.core.sfr.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TutorialSettingsDataWsModel {


    @Expose
    @SerializedName("mobile")
    private TutorialSetDataWsModel mobile;

    @Expose
    @SerializedName("tablet")
    private TutorialSetDataWsModel tablet;

    public final TutorialSetDataWsModel getMobile() {
        return mobile;
    }

    public final TutorialSetDataWsModel getTablet() {
        return tablet;
    }

    @Override
    public String toString() {
        return "";
    }
}
