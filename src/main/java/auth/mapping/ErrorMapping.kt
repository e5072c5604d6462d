package auth.mapping

import app.appointment.slot.UiText

/**
 * Error results the sign-in error mappers hand to the screens.
 */
object ErrorMapping {

    /**
     * A mapped error: the web service's error code when it gave one, and the message to show.
     */
    data class ErrorResult(val code: String?, val message: UiText)
}
