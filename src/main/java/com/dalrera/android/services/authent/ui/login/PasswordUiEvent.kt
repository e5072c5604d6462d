package com.dalrera.android.services.authent.ui.login

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult

/** What the password step's view model (PasswordFieldViewModel) reports once a sign-in was tried. */
sealed interface PasswordUiEvent {
    data class LoginSuccess(val login: String, val token: String) : PasswordUiEvent

    /** The login itself was refused: back to the login field with the message. */
    data class LoginBadLoginFromPassword(val login: String, val errorMessage: String) : PasswordUiEvent

    /** A one-time code is needed to finish signing in. */
    data class GenrateOtpFromPassword(
        val login: String,
        val challenge: String,
        val requestedMedia: OTPResult.OTPNotification?,
        val availableMedia: List<OTPMedia>,
    ) : PasswordUiEvent
}
