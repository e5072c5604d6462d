/*
 * Gson model for one medium entry, mapping each JSON key named in @SerializedName onto its field;
 * every field is nullable and stays null when its key is absent.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Model for a media into a password response
 */
class AscMediaWsModel {

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("libelle")
    var label: String? = null

    @Expose
    @SerializedName("adresse")
    var address: String? = null

    @Expose
    @SerializedName("media")
    var media: String? = null

    @Expose
    @SerializedName("notification")
    var notification: String? = null
}
