package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

/** The ASC's password rules (web version): each rule's code and message. */
data class PasswordRulesV2ResponseWsModel(
    @SerializedName("reponse") val response: PasswordRulesV2ListWsModel? = null
)

data class PasswordRulesV2ListWsModel(
    @SerializedName("regles") val rules: List<PasswordRulesV2ItemWsModel?>? = null
)

data class PasswordRulesV2ItemWsModel(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null
)
