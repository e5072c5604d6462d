/*
 * Holds the immutable change-password screen state: loading status, per-rule results, whether
 * confirming is allowed, and any service error text.
 */
package app.password

import app.appointment.slot.UiText
import app.ui.common.UiState
import app.ui.password.PasswordRule
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

data class ChangePasswordScreenData(
    val state: UiState = UiState.Loading,
    val rules: PersistentList<PasswordRule> = persistentListOf(),
    val confirmButtonEnabled: Boolean = false,
    val wsErrorMessage:UiText? = null,
)
