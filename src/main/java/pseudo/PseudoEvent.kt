package pseudo

import app.appointment.slot.UiText

/** What the aliases screen tells its host after the user acts. */
sealed class PseudoEvent {

    /** Nothing was changed: the screen can simply close. */
    data object NoChanges : PseudoEvent()

    /** The aliases were sent: the screen closes once the line update has finished. */
    data object Saved : PseudoEvent()

    /** The update failed: the message to show. */
    data class Error(val message: UiText) : PseudoEvent()
}
