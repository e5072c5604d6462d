package com.dalrera.android.services.authent.ui.login

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import login.LoginProvider

/**
 * What LoginSuggestionViewModel asks the suggestions screen to do once a suggestion was tried: enter a
 * one-time code, finish with a token, or ask for the password.
 */
sealed interface LoginAction {
    data class Otp(
        val login: LoginProvider,
        val challenge: String,
        val requestedMedia: OTPResult.OTPNotification?,
        val availableMedia: List<OTPMedia>,
    ) : LoginAction

    data class Token(val login: String, val token: String) : LoginAction

    data class Password(val login: String, val loginValidity: LoginValidity, val errorMessage: String) : LoginAction
}
