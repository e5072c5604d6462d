/*
 * Gson model pairing a rule code with its message, bound from the JSON keys shown.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PasswordRules(
    @Expose @SerializedName("code") val code: String,
    @Expose @SerializedName("message") val message: String
)
