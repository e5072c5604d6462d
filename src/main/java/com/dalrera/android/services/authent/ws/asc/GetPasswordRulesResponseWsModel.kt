package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The ASC's password rules: each rule a new password must meet. */
data class GetPasswordRulesResponseWsModel(
    @Expose @SerializedName("reponse") val response: GetPasswordRulesListWsModel? = null
)

data class GetPasswordRulesListWsModel(
    @Expose @SerializedName("regles") val rules: List<PasswordRuleItemWsModel>? = null
)

/** One password rule: its group and code, what it asks, the message when unmet, its pattern. */
data class PasswordRuleItemWsModel(
    @Expose @SerializedName("groupe") val group: String? = null,
    @Expose @SerializedName("code") val code: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("message") val message: String? = null,
    @Expose @SerializedName("regex") val regex: String? = null
)
