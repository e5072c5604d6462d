package ecomode

import app.appointment.slot.UiText

/**
 * The rule screen's one-time events: a message to show, or the screen to leave.
 */
sealed interface EcoModeEvent {
    data class ShowMessage(val text: UiText) : EcoModeEvent
    data object Dismiss : EcoModeEvent
}
