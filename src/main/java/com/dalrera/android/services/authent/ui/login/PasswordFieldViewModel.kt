package com.dalrera.android.services.authent.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import resources.AppStrings
import app.appointment.slot.UiText
import uistate.PasswordUiState

/**
 * ViewModel performing the authentication process
 *
 * @param onlyPasswordErrorText An optional value indicating an error specific to user password
 * @param userLoginListener An interface used for authentication
 * @param dispatcherIO The coroutine context to perform authentication, IO by default
 */
class PasswordFieldViewModel(
    onlyPasswordErrorText: String?,
    private val userLoginListener: UserLoginListener,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PasswordFieldViewModel::class.java)

        /**
         * Create a factory used to build a new [PasswordFieldViewModel]
         */
        fun create(onlyPasswordErrorText: String?, userLoginListener: UserLoginListener) : ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is not consulted, and the instance always uses the default
                    // Dispatchers.IO context.
                    return PasswordFieldViewModel(onlyPasswordErrorText, userLoginListener) as T
                }
            }
        }
    }

    /**
     * Channel of login events, exposed as a flow
     */
    private val eventChannel = Channel<PasswordUiEvent>(Channel.CONFLATED)
    /**
     * CONFLATED keeps only the latest unread event, so trySend never suspends or fails for lack of
     * space, but an event not yet collected is replaced by the next one. receiveAsFlow hands each
     * event to a single collector.
     */
    val events = eventChannel.receiveAsFlow()

    /**
     * UI state
     */
    private val state = MutableStateFlow(
        PasswordUiState(
            error = onlyPasswordErrorText?.takeIf { it.isNotEmpty() }?.let { UiText.PlainText(it) }
        )
    )
    val uiState = state.asStateFlow()

    /**
     * Perform the authentication and get the user token
     */
    private fun performLogin(
        login: String,
        password: String,
        loginValidity: LoginValidity,
        underLogin: Boolean,
        context: Context
    ) {
        // Both authentication and confirmation run on dispatcherIO inside viewModelScope, so the
        // work is cancelled when the ViewModel is cleared. MutableStateFlow.update is atomic, so
        // updating the state off the main thread is allowed.
        viewModelScope.launch(dispatcherIO) {
            // Main authentication
            when (val authentToken = userLoginListener.authenticate(login, password, loginValidity, context)) {
                is DataResult.Failure -> {
                    // Error
                    showError(underLogin, login, authentToken.error.errorDisplay, authentToken.error.errorMessage)
                }
                is DataResult.Success -> {
                    // Success
                    when (val token = authentToken.result) {
                        is TokenResult.Token -> {
                            // A token has been generated
                            when (val confirmResult = userLoginListener.confirmLogin(login, password, token, context)) { // Confirm login
                                is DataResult.Failure -> {
                                    // Error
                                    showError(underLogin, login, confirmResult.error.errorDisplay, confirmResult.error.errorMessage)
                                }
                                is DataResult.Success -> {
                                    // Success
                                    eventChannel.trySend(PasswordUiEvent.LoginSuccess(login, token.token))
                                }
                            }
                        }
                        is TokenResult.NeedOTP -> {
                            // OTP is needed
                            state.update { it.copy(loading = false, error = null) }
                            // Loading is cleared here because this branch does not pass through
                            // showError, which would otherwise reset it.
                            eventChannel.trySend(PasswordUiEvent.GenrateOtpFromPassword(
                                login,
                                token.challenge,
                                token.generatedOtpMedia,
                                token.otpAvailableMedia
                            ))
                        }
                    }
                }
            }
        }
    }

    /**
     * Show an error, either as a login event or in the UI state
     */
    private fun showError(
        underLogin: Boolean,
        login: String,
        errorDisplay: UserLoginListener.ErrorDisplay,
        errorMessage: String
    ) {
        // Display error under the login only when requested and the error is to be displayed under the login
        if (underLogin && errorDisplay == UserLoginListener.ErrorDisplay.UNDER_LOGIN) {
            // Display the error under the login
            eventChannel.trySend(PasswordUiEvent.LoginBadLoginFromPassword(login, errorMessage))
        } else {
            // Display the error in the UI state
            state.update {
                // This path covers UNDER_PASSWORD, OTHER, and UNDER_LOGIN when underLogin is
                // false. It also ends loading.
                it.copy(
                    loading = false,
                    error = UiText.PlainText(errorMessage)
                )
            }
        }
    }

    /**
     * Function to perform login
     */
    fun login(
        login: String,
        password: String,
        loginValidity: LoginValidity,
        underLogin: Boolean,
        context: Context
    ) {

        // Remove surrounding whitespace from the password
        val cleanPassword = password.trim()

        // Update uiState
        if (cleanPassword.isBlank()) {
            // A blank password, such as "" or "   " (which trims to ""), stops here without
            // calling the listener, and loading stays off.
            state.update {
                it.withState(cleanPassword, UiText.ResourceString(AppStrings.emptyPasswordError), false)
            }
            return
        }
        // Loading is set before the coroutine starts. The trimmed value is what gets sent, so "
        // abc " is sent as "abc".
        state.update {
            it.withState(cleanPassword, null, true)
        }

        // Everything fine, perform login
        performLogin(login, cleanPassword, loginValidity, underLogin, context)
    }

    /**
     * Function to update login
     */
    fun updateLogin(input: String) {
        state.update {
            // Editing the login clears any error currently shown in the state.
            it.copy(password = input, error = null)
        }
    }
}
