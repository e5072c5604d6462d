/*
 * copy() reuses the same login MutableState, so every snapshot shares one editable login.
 */
package login3

import androidx.compose.runtime.MutableState
import app.appointment.slot.UiText

data class UiState(
    val login: MutableState<String>,
    val isConfirmButtonEnabled: Boolean = true,
    val errorMessage: UiText? = null,
)
