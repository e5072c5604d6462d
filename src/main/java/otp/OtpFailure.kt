package otp

import android.content.Context
import app.appointment.slot.UiText

/** How a one-time-code step failed: the message to show. */
class OtpFailure(val error: Message) {
    class Message(val text: UiText) {
        fun getMessage(context: Context): String = text.resolve(context)
    }
}
