/*
 * Gson model for one media entry holding type, notification, media, libelle and adresse strings;
 * every parameter defaults to null, so absent JSON keys leave null values.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Media(
    @SerializedName("type")
    @Expose
    val type: String? = null,

    @SerializedName("notification")
    @Expose
    val notification: String? = null,

    @SerializedName("media")
    @Expose
    val media: String? = null,

    @SerializedName("libelle")
    @Expose
    val libelle: String? = null,

    @SerializedName("adresse")
    @Expose
    val adresse: String? = null
)
