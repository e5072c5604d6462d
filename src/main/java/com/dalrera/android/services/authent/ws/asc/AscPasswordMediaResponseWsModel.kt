package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response model for asc password media list
 */
class AscPasswordMediaResponseWsModel {

    /**
     * Stays null unless parsing fills it, so callers must handle a null list.
     */
    @Expose
    @SerializedName("reponse")
    var ascMediaWsModelList: List<AscMediaWsModel>? = null
}
