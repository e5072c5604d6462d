/*
 * Runs a login attempt on the IO dispatcher and reports the outcome as a LoginEvent through a
 * conflated channel, which is exposed as loginFlow. A suggestion chosen with selectLoginSuggestion
 * is used only when performLogin gets no password.
 */
package com.dalrera.android.services.authent.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import resources.AppStrings
import login.LoginProvider

class LoginViewModel(
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : ViewModel() {
    /**
     * CONFLATED keeps only the latest event, so an event nobody has read yet is replaced by the
     * next one, and trySend never waits for space.
     */
    private val loginChannel = Channel<LoginEvent>(Channel.CONFLATED)
    val loginFlow = loginChannel.receiveAsFlow()

    var loginSuggestion: LoginProvider? = null
        private set

    fun selectLoginSuggestion(loginSuggestion: LoginProvider) {
        this.loginSuggestion = loginSuggestion
    }

    fun performLogin(userLoginListener: UserLoginListener, login: String, password: String?, tokenResult: TokenResult.Token, context: Context) {
        viewModelScope.launch(dispatcherIO) {
            // Read once into a local, so a selectLoginSuggestion call made during the attempt
            // cannot change which branch runs.
            val suggestion = loginSuggestion
            // With a password, confirmLogin runs. Without one, the selected suggestion registers
            // the device, or, if none was selected, a Failure carrying the generic error string is
            // built.
            val result = when {
                password != null -> {
                    userLoginListener.confirmLogin(login, password, tokenResult, context)
                }

                suggestion == null -> DataResult.Failure(UserLoginListener.LoginError(context.getString(AppStrings.genericError), UserLoginListener.ErrorDisplay.OTHER))
                else -> {
                    userLoginListener.registerDevice(suggestion, tokenResult, context)
                }
            }

            when (result) {
                is DataResult.Success -> {
                    loginChannel.trySend(LoginEvent.Success(login, tokenResult.token))
                }

                is DataResult.Failure -> {
                    // Only UNDER_LOGIN errors are shown on the login field; every other display
                    // kind goes to the password field.
                    if (result.error.errorDisplay == UserLoginListener.ErrorDisplay.UNDER_LOGIN) {
                        loginChannel.trySend(LoginEvent.LoginField(login, result.error.errorMessage))
                    } else {
                        loginChannel.trySend(LoginEvent.PasswordField(login, result.error.errorMessage))
                    }

                }
            }
        }


    }

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(LoginViewModel::class.java)
    }
}
