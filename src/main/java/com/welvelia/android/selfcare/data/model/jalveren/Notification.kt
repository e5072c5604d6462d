/*
 * Gson model holding statut, notification, media and adresse strings, all nullable and null by
 * default; Media uses the same notification, media and adresse keys.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Notification(
    @SerializedName("statut")
    @Expose
    val statut: String? = null,

    @SerializedName("notification")
    @Expose
    val notification: String? = null,

    @SerializedName("media")
    @Expose
    val media: String? = null,

    @SerializedName("adresse")
    @Expose
    val adresse: String? = null
)
