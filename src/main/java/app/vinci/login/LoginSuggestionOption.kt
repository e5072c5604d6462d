/*
 * Represents one choice in the login list: a server-proposed login shown as its own text, or a
 * user-typed entry whose text sits in Compose state and whose label is a resource string.
 */
package app.vinci.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.appointment.slot.UiText
import app.resources.ResourceIds

sealed interface LoginSuggestionOption {
    fun toUiText(): UiText

    data class ServerSuggestion(val suggestion:String) : LoginSuggestionOption {
        override fun toUiText(): UiText = UiText.PlainText(suggestion)
    }
    data class UserCustom(val custom: MutableState<String> = mutableStateOf("")) : LoginSuggestionOption {
        override fun toUiText(): UiText = UiText.ResourceString(ResourceIds.Vm)
    }
}
