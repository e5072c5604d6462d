package login

import app.appointment.slot.UiText

/** What the reset-password flow's view model tells its screen (AuthEventCollector turns each into navigation). */
sealed interface ResetEvent {
    /** The code was sent for the login: on to the code step. */
    object Success : ResetEvent

    /** The password was reset: on to the success step. */
    object Close : ResetEvent

    /** The code was accepted: on to the new password. */
    object Back : ResetEvent

    /** A step failed: back to the step before it (the form keeps its own), with the server's [code] (if any) and the app's [message]. */
    data class Error(val code: String?, val message: UiText) : ResetEvent
}
