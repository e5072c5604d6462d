/*
 * Describes one info file as read from JSON: a version, a file reference, the languages it covers
 * and a default language.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsMoreInfoDataFile {

    @Expose
    @SerializedName("version")
    public String version = null;
    @Expose
    @SerializedName("file")
    public String file;
    /**
     * This is null until it is filled in, for example by Gson when the "language" key is present.
     */
    @Expose
    @SerializedName("language")
    public List<String> language = null;
    @Expose
    @SerializedName("language_default")
    public String languageDefault;

    @Override
    public String toString() {
        return super.toString();
    }
}
