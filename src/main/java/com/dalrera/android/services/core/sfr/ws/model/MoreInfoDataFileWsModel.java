/*
 * Holds one more-info file entry for Gson, mapping its fields to the JSON keys file, language,
 * language_default and version, with each field marked @Expose.
 */
package com.dalrera.android.services.core.sfr.ws.model;

import androidx.annotation.RestrictTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MoreInfoDataFileWsModel {

    @Expose
    @SerializedName("file")
    private String file;

    /**
     * No default is assigned, so the list is null when the key is absent.
     */
    @Expose
    @SerializedName("language")
    private List<String> language;

    @Expose
    @SerializedName("language_default")
    private String languageDefault;

    @Expose
    @SerializedName("version")
    private String version;

    public final String getFile() {
        return file;
    }

    public final List<String> getLanguage() {
        return language;
    }

    public final String getLanguageDefault() {
        return languageDefault;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Setters store the given values as they are, with no checks, so null is accepted.
     */
    public final void setFile(String file) {
        this.file = file;
    }

    public final void setLanguage(List<String> language) {
        this.language = language;
    }

    public final void setLanguageDefault(String languageDefault) {
        this.languageDefault = languageDefault;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "";
    }
}
