/*
 * Gson wrapper for the "reponse" array, which lists each media entry offered for the version 2
 * password reset.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class AscMediaForResetPasswordV2ResponseWsModel(
    @Expose
    @SerializedName("reponse")
    var ascMediaWsModelList: List<AscMediaForResetPasswordV2WsModel>? = null
)
