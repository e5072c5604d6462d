/*
 * Holds the login screen's state and turns a submitted login into either an error in that state or
 * a one-time outcome event. login() strips spaces and rejects blank input without a request.
 * Otherwise it marks the state as loading and launches a job on the IO context that asks the
 * authentication service to verify and cache the login. Each new submission cancels the previous
 * job, so a superseded request does not write its result. onInputChanged clears any shown error as
 * the user types, and the factory passes the starting login and error message in.
 */
package login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.AuthenticationService
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import sdk.BaseWebService
import sdk.ContextProvider
import kotlin.coroutines.CoroutineContext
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
import model.AuthUser
import model.LoginResult
import login.viewmodel.LoginMessageIds
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A null initialLogin starts the field empty, and a null or empty errorMessage starts it with no
 * error.
 */
internal class LoginViewModel(
    initialLogin: String?,
    errorMessage: String?,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) : ViewModel() {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(LoginViewModel::class.java)

        internal fun createFactory(initialLogin: String?, errorMessage: String?): ViewModelProvider.Factory =
            LoginViewModelFactory(initialLogin, errorMessage)
    }

    // The repository is realized on first access, i.e. on the first login() call.
    private val repository: AuthenticationService by lazy {
        BaseWebService.instance.authenticationService
    }

    private var validationJob: Job? = null

    /**
     * CONFLATED keeps only the newest unreceived outcome, so trySend never suspends and replaces
     * an outcome no collector has taken yet; receiveAsFlow hands each outcome to a single
     * collector once.
     */
    private val eventChannel = Channel<LoginOutcome>(capacity = Channel.CONFLATED)
    val events: Flow<LoginOutcome> = eventChannel.receiveAsFlow()

    private val mutableState = MutableStateFlow(
        LoginState(
            login = initialLogin.orEmpty(),
            error = errorMessage?.takeIf { it.isNotEmpty() }?.let { message ->
                UiText.PlainText(message)
            }
        )
    )
    val uiState: StateFlow<LoginState> = mutableState.asStateFlow()

    fun login(loginFromParam: String) {
        // Cancelling first means that two quick submissions leave only the second one able to
        // update state or send an event.
        validationJob?.cancel()

        // Only plain spaces are removed: " a b " becomes "ab", and "   " becomes "", which takes
        // the blank-login branch below.
        val log = loginFromParam.replace(" ", "")
        val isLoginNotBlank = log.isNotBlank()
        when {
            !isLoginNotBlank ->
                mutableState.update { state ->
                    state.copy(
                        login = log,
                        error = UiText.ResourceString(LoginMessageIds.blankLoginError),
                        loading = false
                    )
                }

            else -> {
                mutableState.update { state ->
                    state.copy(
                        login = log,
                        loading = true
                    )
                }

                validationJob = viewModelScope.launch(dispatcherIO) {
                    // ensureActive runs right after the service returns and throws if this job was
                    // cancelled meanwhile, so a stale result never reaches the state or the
                    // channel.
                    when (val result = repository.verifyAndCacheLogin(log).also { ensureActive() }) {
                        is DataResult.Success -> {
                            when (val login = result.result) {
                                LoginResult.Rejected ->
                                    mutableState.update { state ->
                                        state.copy(
                                            error = UiText.ResourceString(ContextProvider.invalidLoginError),
                                            loading = false
                                        )
                                    }

                                is LoginResult.Authenticated -> {
                                    // Loading is cleared before the outcome is sent, so the screen
                                    // does not stay busy while the event is handled.
                                    mutableState.update { state ->
                                        state.copy(loading = false)
                                    }

                                    when (val user = login.user) {
                                        // Restricted and Blocked users produce a Rejected outcome
                                        // carrying the user; every other user is reported as
                                        // VALID.
                                        AuthUser.Restricted,
                                        AuthUser.Blocked -> eventChannel.trySend(
                                            LoginOutcome.Rejected(log, user)
                                        )

                                        else -> eventChannel.trySend(
                                            LoginOutcome.Validated(log, LoginValidity.VALID)
                                        )
                                    }
                                }
                            }
                        }

                        is DataResult.Failure -> {
                            // A network error stays on this screen as a message. Any other failure
                            // is still sent on as a Validated outcome with UNKNOWN validity, so it
                            // does not stop the user.
                            when (result.error) {
                                is DataError.NetworkError -> {
                                    val error = UiText.ResourceString(LoginMessageIds.networkError)
                                    mutableState.update { state ->
                                        state.copy(
                                            error = error,
                                            loading = false
                                        )
                                    }
                                }

                                else -> {
                                    mutableState.update { state ->
                                        state.copy(loading = false)
                                    }
                                    eventChannel.trySend(
                                        LoginOutcome.Validated(log, LoginValidity.UNKNOWN)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The raw input is stored with its spaces, and any running validation job is not cancelled
     * here.
     */
    fun onInputChanged(input: String) {
        mutableState.update { state ->
            state.copy(login = input, error = null)
        }
    }
}

/** Builds the login field's LoginViewModel with its first login and error. */
internal class LoginViewModelFactory(
    private val initialLogin: String?,
    private val errorMessage: String?,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever modelClass is asked for, a LoginViewModel is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoginViewModel(initialLogin, errorMessage) as T
}
