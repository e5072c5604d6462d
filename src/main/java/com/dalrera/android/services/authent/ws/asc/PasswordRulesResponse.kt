package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Password rules
 *
 * @property rules The rules to apply against the password
 */
data class PasswordRulesResponse(
    @Expose @SerializedName("rules") val rules: List<PasswordRules>
)
