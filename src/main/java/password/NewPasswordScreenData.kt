/*
 * Holds one snapshot of the new-password screen: load state, both typed fields, rules, button
 * enablement and any server error message.
 */
package password

import app.ui.password.PasswordRule
import app.appointment.slot.UiText
import app.ui.common.UiState

data class NewPasswordScreenData(
    val state: UiState = UiState.Loading,
    val newPasswordValue: String = "",
    val confirmationValue: String = "",
    val rules: List<PasswordRule> = emptyList(),
    val confirmButtonEnabled: Boolean = false,
    val wsErrorMessage: UiText? = null,
)
