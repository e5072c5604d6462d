/*
 * Checks a login against the authentication service and publishes the outcome in two ways: a state
 * flow of UiState for the button and error message, and one-shot LoginEvents through a channel.
 * submitLogin disables the button, verifies the login on the IO dispatcher and maps the result to
 * a LoginValidity. Depending on that verdict it shows an error, navigates to password reset, or
 * emits success. disableConfirmButton does the opposite of its name: it re-enables the button and
 * clears the error.
 */
package login3

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.slot.UiText
import app.resources.ResourceIds
import api.AuthenticationService
import model.AuthUser
import model.LoginResult
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoginViewModel(
    authenticationDataService: AuthenticationService,
    providedLogin: String,
) : ViewModel() {


    private val authService = authenticationDataService

    companion object {
        //region Companion Logger
        private val logger: Logger = LoggerFactory.getLogger(LoginViewModel::class.java)
        //endregion
    }

    /**
     * A default Channel has no buffer, so each send suspends until a collector takes the event,
     * and receiveAsFlow hands each event to only one collector.
     */
    private val loginChannel = Channel<LoginEvent>()
    val loginEvents = loginChannel.receiveAsFlow()

    /**
     * The login is held as Compose MutableState inside the state, so edits to it do not pass
     * through this flow.
     */
    private val _uiState: MutableStateFlow<UiState> = run {
        val uiState = UiState(
            mutableStateOf(providedLogin)
        )
        MutableStateFlow(uiState)
    }
    val uiStateFlow = _uiState.asStateFlow()


    fun submitLogin(login: String) {
        // A blank login gets an error at once, and the service is never called.
        if (login.isBlank()) {
            _uiState.update { it.copy(isConfirmButtonEnabled = false, errorMessage = UiText.ResourceString(ResourceIds.loginEmptyError)) }
            return
        } else {
            // The button stays disabled while the check runs and is only re-enabled by one of the
            // outcomes below or by disableConfirmButton.
            _uiState.update { it.copy(isConfirmButtonEnabled = false) }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val validity: LoginValidity = when (val authResult = authService.verifyAndCacheLogin(login)) {
                /*
                We received a result from the auth service.
                 */
                is DataResult.Success -> {
                    val value = authResult.result
                    when (value) {
                        is LoginResult.Authenticated -> {
                            when (value.user) {
                                is AuthUser.Dual -> LoginValidity.UNKNOWN
                                AuthUser.Customer, AuthUser.Expert -> LoginValidity.VALID
                                AuthUser.CustomerDefault,
                                AuthUser.ExpertDefault,
                                AuthUser.CustomerNew,
                                AuthUser.ExpertNew -> {
                                    // Default and new accounts skip the validity check and go
                                    // straight to the password reset event.
                                    loginChannel.send(LoginEvent.NavigateToResetPassword(login))
                                    //Enable confirm button again
                                    _uiState.update { it.copy(isConfirmButtonEnabled = true) }
                                    return@launch
                                }
                                // Verdicts of the chosen model.AuthUser the first version lacked:
                                // answered as a login that opens no account.
                                AuthUser.Restricted, AuthUser.Blocked, AuthUser.Unknown -> LoginValidity.INVALID
                            }
                        }
                        else -> LoginValidity.INVALID
                    }
                }

                /*
                We did not receive a result from the auth service...
                 */
                is DataResult.Failure -> {
                    // A service failure is not treated as a bad login; like Dual it becomes
                    // UNKNOWN and passes the check below.
                    LoginValidity.UNKNOWN
                }
            }

            // VALID passes, and UNKNOWN passes for a non-blank login, which is always the case
            // here because blank input returned early, so only INVALID reaches the error branch.
            if (validity != LoginValidity.VALID && !(validity == LoginValidity.UNKNOWN && login.isNotBlank())) {
                _uiState.update {
                    it.copy(isConfirmButtonEnabled = false, errorMessage = UiText.ResourceString(ResourceIds.loginInvalidError))
                }
                return@launch
            }

            //Enable confirm button again
            _uiState.update { it.copy(isConfirmButtonEnabled = true) }

            loginChannel.send(LoginEvent.OnSuccess(login))


        }
    }

    fun disableConfirmButton() {
        // Only writes state when there is an error or a disabled button to undo.
        if (_uiState.value.errorMessage != null || !_uiState.value.isConfirmButtonEnabled) {
            viewModelScope.launch {
                _uiState.update {
                    it.copy(isConfirmButtonEnabled = true, errorMessage = null)
                }
            }
        }
    }
}
