package com.dalrera.android.services.core.sfr.ws.model;

import ef.a_2;
import ef.c;

import j00.v_2;

import java.util.List;

public final class TutorialSetDataWsModel {

    @a_2
    @c("size")
    private final List<String> size = v_2.m();

    @a_2
    @c("imageList")
    private final List<TutorialDataWsModel> imageList = v_2.m();

    /**
     * The dark variant is kept apart from imageList; both getters hand out the stored lists, not
     * copies.
     */
    @a_2
    @c("imageListDark")
    private final List<TutorialDataWsModel> imageListDark = v_2.m();

    public final List<TutorialDataWsModel> getImageList() {
        return imageList;
    }

    public final List<TutorialDataWsModel> getImageListDark() {
        return imageListDark;
    }

    public final List<String> getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "";
    }
}
