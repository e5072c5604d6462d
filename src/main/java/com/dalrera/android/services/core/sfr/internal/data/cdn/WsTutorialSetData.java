/*
 * Holds one group of tutorial images read from JSON, as a list of sizes and a list of tutorial
 * image entries.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsTutorialSetData {

    @NonNull
    public List<WsTutorialData> getImageList() {
        return imageList;
    }

    @Nullable
    public List<String> getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "";
    }

    @Expose
    @SerializedName("size")
    private List<String> size = new ArrayList<>();
    /**
     * The JSON key is "imageList", in camel case, unlike the snake-case keys used by the other
     * classes. A key missing from the JSON leaves an empty list in place.
     */
    @Expose
    @SerializedName("imageList")
    private List<WsTutorialData> imageList = new ArrayList<>();
}
