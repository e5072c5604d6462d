/*
 * Balance screen state: optional string-resource descriptions, the options in display order, and
 * an observable error message set by the view model.
 */
package app.balance

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.appointment.slot.UiText

data class UiState(
    @StringRes val screenDescription: Int? = null,
    @StringRes val selectDescription: Int? = null,
    val bals: List<BalanceOption>,
    val errorMessage: MutableState<UiText?> = mutableStateOf(null)
)
