/*
 * Login screen state: optional description resource ids, the options to pick from, and an
 * observable error text written by the view model.
 */
package app.vinci.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.appointment.slot.UiText

data class UiState(
    val screenDescription:Int? = null,
    val selectDescription:Int? = null,
    val logins: List<LoginSuggestionOption>,
    val errorMessage : MutableState<UiText?> = mutableStateOf(null)
)
