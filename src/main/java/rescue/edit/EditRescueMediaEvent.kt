package rescue.edit

import app.appointment.slot.UiText

/**
 * What the rescue media edit flow does next, as RescueMediaViewModel sends it and
 * NavEventCollector turns it into one navigation.
 */
sealed class EditRescueMediaEvent {
    /** The current media check is over: the edit screen opens empty. */
    data object ClientTimeout : EditRescueMediaEvent()

    /** Back to the edit screen with the value typed and why it was refused. */
    data class EditMedia(val initialValue: String, val errorMessage: UiText) : EditRescueMediaEvent()

    /** A new value is typed: its code check opens. */
    data object OtpModificationRequest : EditRescueMediaEvent()

    /** The new media is saved. */
    data object SucceedRequest : EditRescueMediaEvent()

    /** The flow failed (the message may be missing). */
    data class ErrorRequest(val message: UiText?) : EditRescueMediaEvent()
}
