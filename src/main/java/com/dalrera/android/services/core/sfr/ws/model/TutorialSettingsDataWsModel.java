package com.dalrera.android.services.core.sfr.ws.model;

import ef.a_2;
import ef.c;

public final class TutorialSettingsDataWsModel {


    /**
     * There is no initializer or setter here, so getMobile and getTablet return null until a value
     * is stored.
     */
    @a_2
    @c("mobile")
    private TutorialSetDataWsModel mobile;

    @a_2
    @c("tablet")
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
