/*
 * Holds a Gson-parsed error body whose single "erreur" object carries the error code and message.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class AscErrorResponseWsModel(
    @Expose
    @SerializedName("erreur")
    var ascErrorWsModel: AscErrorWsModel? = null
)
