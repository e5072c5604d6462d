/*
 * Code and message of a service error, read by Gson from the "code" and "message" keys; either may
 * be null.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class AscErrorWsModel(
    @Expose
    @SerializedName("code")
    var code: String? = null,
    @Expose
    @SerializedName("message")
    var message: String? = null
)
