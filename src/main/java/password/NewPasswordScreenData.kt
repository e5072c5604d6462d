package password

import app.ui.password.PasswordRule
import jalsarel.model.LocalizedString
import jalsarel.model.UiState

/**
 * Defaults describe the screen before rules arrive: loading, empty fields, button disabled.
 */
data class NewPasswordScreenData(
    val state: UiState = UiState.Loading,
    val newPasswordValue: String = "",
    val confirmationValue: String = "",
    val rules: List<PasswordRule> = emptyList(),
    val confirmButtonEnabled: Boolean = false,
    val wsErrorMessage: LocalizedString? = null,
)
