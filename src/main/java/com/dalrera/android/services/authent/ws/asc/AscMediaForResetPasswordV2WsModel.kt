/*
 * Describes one media entry that Gson reads for the version 2 password reset; all five fields are
 * optional strings, and the JSON keys "libelle" and "adresse" fill label and address.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class AscMediaForResetPasswordV2WsModel(
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("notification")
    var notification: String? = null,
    @Expose
    @SerializedName("media")
    var media: String? = null,
    @Expose
    @SerializedName("libelle")
    var label: String? = null,
    @Expose
    @SerializedName("adresse")
    var address: String? = null
)
