package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The ASC's answer to a login check: the verdict code of the login. */
data class VerifyLoginResponseWsModel(
    @Expose @SerializedName("reponse") val response: VerifyLoginCodeWsModel? = null
)

/** The verdict on a login: the kind of account it opens, or why it cannot. */
data class VerifyLoginCodeWsModel(
    @Expose @SerializedName("code") val code: String? = null
)
