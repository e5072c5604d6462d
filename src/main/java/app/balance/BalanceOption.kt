/*
 * Models the three kinds of balance choice shown to the user: a server suggestion, a user-typed
 * entry and no balance. Each kind supplies its own label text, from the suggestion string or from
 * a string resource.
 */
package app.balance

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.appointment.slot.UiText
import app.resources.ResourceIds

sealed interface BalanceOption {
    fun toUiText(): UiText

    data class ServerSuggestion(val suggestion: String) : BalanceOption {
        override fun toUiText() = UiText.PlainText(suggestion)
    }

    /**
     * The typed text is held in Compose state, so the screen can edit it in place without
     * replacing the option.
     */
    data class UserCustom(val custom: MutableState<String> = mutableStateOf("")) : BalanceOption {
        override fun toUiText() = UiText.ResourceString(ResourceIds.balCustom)
    }

    data object NoBalance : BalanceOption {
        override fun toUiText() = UiText.ResourceString(ResourceIds.balNoBalance)

        override fun toString() = "NoBal"
    }
}
