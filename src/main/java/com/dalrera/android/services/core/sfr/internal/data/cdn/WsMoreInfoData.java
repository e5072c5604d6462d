/*
 * Holds one info entry, made of a lowercased type string and a list of file descriptors, that Gson
 * maps from the "type" and "files" keys.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsMoreInfoData {

    public WsMoreInfoData(String appType) {
        // A null type is stored as an empty string. Any other value is lowercased using the
        // default locale.
        this.type = appType != null ? appType.toLowerCase() : "";
    }

    @Expose
    @SerializedName("type")
    public final String type;
    @Expose
    @SerializedName("files")
    public List<WsMoreInfoDataFile> files = null;

    @Override
    public String toString() {
        return super.toString();
    }
}
