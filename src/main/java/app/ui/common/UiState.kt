package app.ui.common

import app.appointment.slot.UiText

/**
 * The state of a screen that loads its content: loading, idle (loaded, waiting for the user),
 * showing its content, ready, done, or failed with a message to show.
 */
sealed class UiState {
    data object Loading : UiState()

    data object Idle : UiState()

    data object Content : UiState()

    data object Ready : UiState()

    data object Success : UiState()

    data class Error(val message: UiText) : UiState()
}
