/*
 * Holds one more-info record that serves both as a Room row in dalrera_core_sfr_more_info, keyed
 * by device, type and version, and as a Gson model using the JSON names below. The constructor
 * turns null arguments into empty strings and lowercases device and type with the default locale,
 * so "TV" becomes "tv", while version keeps its case.
 */
package com.dalrera.android.services.core.sfr.database

import androidx.annotation.RestrictTo
import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "dalrera_core_sfr_more_info", primaryKeys = ["device", "type", "version"])
class MoreInfoDataEntity(
    device: String? = "",
    type: String? = "",
    version: String? = ""
) {

    @JvmField
    @Expose
    @SerializedName("device")
    var device: String = device?.lowercase(Locale.getDefault()) ?: ""

    @JvmField
    @Expose
    @SerializedName("type")
    var type: String = type?.lowercase(Locale.getDefault()) ?: ""

    @JvmField
    @Expose
    @SerializedName("version")
    var version: String = version ?: ""

    @JvmField
    @Expose
    @SerializedName("language")
    var language: List<String>? = null

    /**
     * The JSON key language_default maps to this field, while the database column keeps the name
     * languageDefault.
     */
    @JvmField
    @Expose
    @SerializedName("language_default")
    var languageDefault: String? = null

    @JvmField
    @Expose
    @SerializedName("file")
    var file: String? = null

    override fun toString(): String {
        return ""
    }
}
