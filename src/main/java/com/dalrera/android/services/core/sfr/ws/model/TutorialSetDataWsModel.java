/*
 * Lists tutorial data for one device class: size strings under size, and WsTutorialData entries
 * under imageList and imageListDark, read by Gson.
 */
package com.dalrera.android.services.core.sfr.ws.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

import com.dalrera.android.services.core.sfr.internal.data.cdn.WsTutorialData;

import java.util.List;

public final class TutorialSetDataWsModel {

    /**
     * The lists start empty, so absent keys give empty lists; there are no setters, so values come
     * only from deserialization.
     */
    @Expose
    @SerializedName("size")
    private final List<String> size = CollectionsKt.emptyList();

    @Expose
    @SerializedName("imageList")
    private final List<WsTutorialData> imageList = CollectionsKt.emptyList();

    @Expose
    @SerializedName("imageListDark")
    private final List<WsTutorialData> imageListDark = CollectionsKt.emptyList();

    public final List<WsTutorialData> getImageList() {
        return imageList;
    }

    public final List<WsTutorialData> getImageListDark() {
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
