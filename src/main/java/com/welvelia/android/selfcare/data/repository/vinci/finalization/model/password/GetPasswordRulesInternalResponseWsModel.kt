/*
 * Holds an optional iteration value and an optional password rules list, read from the keys
 * "iteration" and "regles"; either is null when absent.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.password

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPasswordRulesInternalResponseWsModel(
    @SerialName("iteration")
    val iteration: Int? = null,
    @SerialName("regles")
    val rules: List<PasswordRuleWsModel>? = null
)
