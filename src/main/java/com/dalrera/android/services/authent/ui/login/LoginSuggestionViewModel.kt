/*
 * Drives the login suggestion screen. On creation it fetches a deduplicated list of login
 * providers into uiState. requestToken then verifies the chosen provider and may register the
 * device, reporting the outcome either as a one-shot LoginAction on events or as error text in
 * uiState. Suggestion loading and token requests each keep one job, and starting a new one cancels
 * the previous one. State updates only touch a Loaded state, except in loadSuggestions, which
 * creates it.
 */
package com.dalrera.android.services.authent.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataResult
import kotlin.coroutines.CoroutineContext
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.appointment.slot.UiText
import org.slf4j.LoggerFactory
import resources.AppStrings
import login.LoginProvider

class LoginSuggestionViewModel(
    private val userLoginListener: UserLoginListener,
    private val initialSearch: String?,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    companion object {

        private val LOG = LoggerFactory.getLogger(LoginSuggestionViewModel::class.java)

        /**
         * Ignores modelClass and always builds LoginSuggestionViewModel with the default IO dispatcher.
         */
        fun createFactory(userLoginListener: UserLoginListener, search: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return LoginSuggestionViewModel(userLoginListener, search) as T
                }
            }
        }
    }

    /**
     * Conflated, so trySend never waits: an action not yet collected is replaced by the next one,
     * and receiveAsFlow hands each action to a single collector.
     */
    private val actions = Channel<LoginAction>(Channel.CONFLATED)
    val events: Flow<LoginAction> = actions.receiveAsFlow()

    /**
     * Kept so that a new request can cancel the previous one of the same kind.
     */
    private var suggestionsJob: Job? = null
    private var tokenJob: Job? = null

    private val _uiState = MutableStateFlow<LoginState>(LoginState.Loading)
    val uiState: StateFlow<LoginState> = _uiState.asStateFlow()

    init {
        loadSuggestions(initialSearch)
    }

    /**
     * Also resets connecting, and leaves a Loading state unchanged.
     */
    fun clearErrors() {
        _uiState.update {
            if (it is LoginState.Loaded) {
                it.copy(
                    errorMessageAboveButton = null,
                    errorMessagePopup = null,
                    connecting = false
                )
            } else {
                it
            }
        }
    }

    /**
     * Only cancels the coroutine; connecting and the error fields in uiState keep their values.
     */
    fun cancelToken() {
        tokenJob?.cancel()
    }

    /**
     * Clears old errors and sets connecting before launching on dispatcherIO. An OTP challenge
     * becomes an Otp action, and a token triggers registerDevice followed by a Token action. Any
     * failure goes to handleError. The success paths leave connecting true.
     */
    fun requestToken(suggestion: LoginProvider, context: Context) {
        tokenJob?.cancel()

        _uiState.update {
            if (it is LoginState.Loaded) {
                it.copy(
                    errorMessageAboveButton = null,
                    errorMessagePopup = null,
                    connecting = true
                )
            } else {
                it
            }
        }

        tokenJob = viewModelScope.launch(dispatcherIO) {
            when (val result = userLoginListener.verifyAccount(suggestion, context)) {
                is DataResult.Failure -> handleError(suggestion, result.error.errorDisplay, result.error.errorMessage)
                is DataResult.Success -> {
                    when (val data = result.result) {
                        is TokenResult.NeedOTP -> {
                            actions.trySend(
                                LoginAction.Otp(
                                    login = suggestion,
                                    challenge = data.challenge,
                                    requestedMedia = data.generatedOtpMedia,
                                    availableMedia = data.otpAvailableMedia
                                )
                            )
                        }
                        is TokenResult.Token -> {
                            when (val registrationResult = userLoginListener.registerDevice(suggestion, data, context)) {
                                is DataResult.Failure -> handleError(suggestion, registrationResult.error.errorDisplay, registrationResult.error.errorMessage)
                                is DataResult.Success -> actions.trySend(LoginAction.Token(suggestion.getLogin(), data.token))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * UNDER_LOGIN reports the login as unreachable and reloads suggestions. UNDER_PASSWORD sends a
     * Password action that carries the message. Any other value shows the message above the button
     * and stops connecting.
     */
    private suspend fun handleError(suggestion: LoginProvider, errorDisplay: UserLoginListener.ErrorDisplay, errorMessage: String) {
        when (errorDisplay) {
            UserLoginListener.ErrorDisplay.UNDER_LOGIN -> {
                loginWithSuggestion(suggestion)
            }
            UserLoginListener.ErrorDisplay.UNDER_PASSWORD -> {
                actions.trySend(LoginAction.Password(suggestion.getLogin(), LoginValidity.VALID, errorMessage))
            }
            else -> {
                _uiState.update {
                    if (it is LoginState.Loaded) {
                        it.copy(
                            connecting = false,
                            errorMessageAboveButton = UiText.PlainText(errorMessage)
                        )
                    } else {
                        it
                    }
                }
            }
        }
    }

    /**
     * Shows a popup naming the failed login, ignores the result of fetchProfile, then reloads
     * suggestions once that call returns.
     */
    private suspend fun loginWithSuggestion(suggestion: LoginProvider) {
        _uiState.update {
            if (it is LoginState.Loaded) {
                it.copy(
                    connecting = false,
                    errorMessagePopup = UiText.ResourceString(AppStrings.connectionError, suggestion.getLogin())
                )
            } else {
                it
            }
        }
        // we do not care about the result
        userLoginListener.fetchProfile(suggestion)
        // Uses the constructor's search, because the view model stores no later search.
        loadSuggestions(initialSearch)
    }

    /**
     * A null search is passed as an empty string. Duplicate logins keep their first provider, so
     * logins a, b, a give [a, b].
     */
    private fun loadSuggestions(search: String?) {
        suggestionsJob?.cancel()

        suggestionsJob = viewModelScope.launch(dispatcherIO) {
            val suggestions = userLoginListener.sendOtp(search ?: "").distinctBy { it.getLogin() }.toPersistentList()

            // Stops here if a newer call cancelled this job, so stale results cannot overwrite
            // newer ones.
            ensureActive()
            _uiState.update {
                // Later loads keep the existing flags and errors and swap only the list; the first
                // load replaces Loading.
                if (it is LoginState.Loaded) {
                    it.copy(
                        suggestions = suggestions
                    )
                } else {
                    LoginState.Loaded(
                        suggestions = suggestions
                    )
                }
            }
        }
    }
}
