package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.password

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The password rules' answer: the rules sit under the JSON key "reponse" (null when absent).
 */
@Serializable
data class GetPasswordRulesResponseWsModel(
    @SerialName("reponse")
    val response: GetPasswordRulesInternalResponseWsModel? = null
)

/** One rule a new password must meet: its group and code, what it asks, the message when unmet, its pattern. */
@Serializable
data class PasswordRuleWsModel(
    @SerialName("groupe") val group: String? = null,
    @SerialName("code") val code: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("message") val message: String? = null,
    @SerialName("regex") val regex: String? = null
)
